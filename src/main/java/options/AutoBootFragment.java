package options;

import com.dorbetor.m4kbox.R;

/**
 * Whether BootReceiver starts the app when the device has started
 * (setautobootoption/currentbootornot: "setyes" or "setno").
 */
public class AutoBootFragment extends ChoiceFragment {
    public AutoBootFragment() {
        super("setautobootoption", "currentbootornot", "setno", new String[]{"setyes", "setno"},
                new int[]{R.string.auto_boot_on, R.string.auto_boot_off});
    }
}
