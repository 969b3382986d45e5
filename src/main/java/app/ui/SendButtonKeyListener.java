package app.ui;

import android.view.KeyEvent;
import android.view.View;

import com.dorbetor.m4kbox.SettingActivity;

/**
 * Key handler for the send button of the manage-categories page: D-pad left returns focus to the
 * settings list. The key is never consumed.
 */
public final class SendButtonKeyListener implements View.OnKeyListener {
    public final HideCategoryFragment fragment;

    public SendButtonKeyListener(HideCategoryFragment fragment) {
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
