package adapters;

import com.dorbetor.m4kbox.SettingActivity;

import java.util.Vector;

/**
 * Rows of the settings menu sized for a phone.
 */
public class MobileSettingsAdapter extends TvSettingsAdapter {
    public MobileSettingsAdapter(SettingActivity activity, Vector<String> entries) {
        super(activity, entries, 14);
    }
}
