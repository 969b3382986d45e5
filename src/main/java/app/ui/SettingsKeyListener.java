/*
 * Sends focus back to the host SettingActivity's settings list when DPAD_LEFT is pressed in
 * HideCategoryFragment. The host must be a SettingActivity for the cast to succeed.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import com.dorbetor.m4kbox.SettingActivity;

public final class SettingsKeyListener implements View.OnKeyListener {
    public final HideCategoryFragment fragment;

    public SettingsKeyListener(HideCategoryFragment hideCategoryFragment) {
        this.fragment = hideCategoryFragment;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // DPAD_LEFT moves focus back to the settings list
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            ((SettingActivity) this.fragment.getActivity()).focusSettingsList();
            // Both paths return false, so the key is never consumed and default handling still
            // runs.
            return false;
        }
        return false;
    }
}
