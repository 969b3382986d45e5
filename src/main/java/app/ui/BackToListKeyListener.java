package app.ui;

import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dorbetor.m4kbox.SettingActivity;

/**
 * Key handler for the fields of the password page and the choice pages, and for the send button:
 * D-pad left returns focus to the settings list, like SettingsKeyListener and its siblings. The key
 * is never consumed.
 */
public class BackToListKeyListener implements View.OnKeyListener {
    public final Fragment fragment;

    public BackToListKeyListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            ((SettingActivity) this.fragment.getActivity()).focusSettingsList();
        }
        return false;
    }
}
