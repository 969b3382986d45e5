package app.ui;

import android.view.KeyEvent;
import android.view.View;

import com.dorbetor.m4kbox.SettingActivity;

/**
 * Key handler for the clear button on the clear-cache screen.
 */
public final class SettingButtonKeyListener implements View.OnKeyListener {
    public final ClearCacheFragment fragment;

    public SettingButtonKeyListener(ClearCacheFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only ACTION_DOWN moves focus, so one press moves it once. fragment.getActivity() must be a
        // SettingActivity, or the cast throws.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Return focus to the list when the left arrow key is pressed on the clear button
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                ((SettingActivity) fragment.getActivity()).focusSettingsList();
            }
        }
        // Returning false lets the button's normal key handling, including click, still run.
        return false;
    }
}
