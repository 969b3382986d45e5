package adapters;

import com.dorbetor.m4kbox.SettingActivity;

import java.util.Vector;

/**
 * Rows of the settings menu sized for a tablet.
 */
public class TabletSettingsAdapter extends TvSettingsAdapter {
    public TabletSettingsAdapter(SettingActivity activity, Vector<String> entries) {
        super(activity, entries, 17);
    }
}
