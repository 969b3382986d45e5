/*
 * Handles the submit click on the hide-category password form by checking parentPassField against
 * AppConfig.parentPassword. A match opens a category-hiding screen and returns early, so no toast
 * appears. Blank input and a wrong password each end in one toast. TV and tablet devices open
 * HideCatActivity, and phones open HideMobileCatActivity.
 */
package app.ui;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dorbetor.m4kbox.HideCatActivity;
import com.dorbetor.m4kbox.HideMobileCatActivity;
import com.dorbetor.m4kbox.HomeActivity;
import com.dorbetor.m4kbox.R;

public final class PasswordSubmitListener implements View.OnClickListener {
    public final HideCategoryFragment fragment;

    public PasswordSubmitListener(HideCategoryFragment hideCategoryFragment) {
        this.fragment = hideCategoryFragment;
    }

    @Override
    public final void onClick(View view) {
        // context, text and length are set only by the two failure branches and used by the single
        // toast call at the end.
        Context context;

        CharSequence text;
        int length;
        // An empty field gives a short toast and a wrong password a long one.
        if (this.fragment.parentPassField.getText().toString().equals("") || this.fragment.parentPassField.getText().toString().trim().isEmpty()) {
            context = this.fragment.getActivity();
            text = this.fragment.getResources().getString(R.string.field_cannot_empty);
            length = Toast.LENGTH_SHORT;
        } else if (this.fragment.parentPassField.getText().toString().equals(AppConfig.parentPassword)) {
            UiModeManager uiModeManager = (UiModeManager) this.fragment.getActivity().getSystemService(Context.UI_MODE_SERVICE);
            // TV is tested first using the fragment's displayMetrics. Only a device that is
            // neither a TV nor a tablet reaches the mobile screen.
            if (HomeActivity.isTvDevice(uiModeManager, this.fragment.displayMetrics.densityDpi)) {
                this.fragment.startActivity(new Intent(this.fragment.getActivity(), HideCatActivity.class));
                return;
            } else if (!this.fragment.isTablet) {
                this.fragment.startActivity(new Intent(this.fragment.getActivity(), HideMobileCatActivity.class));
                return;
            } else {
                this.fragment.startActivity(new Intent(this.fragment.getActivity(), HideCatActivity.class));
                return;
            }
        } else {
            context = this.fragment.getActivity();
            text = this.fragment.getResources().getString(R.string.please_enter_correct_password);
            length = Toast.LENGTH_LONG;
        }
        Toast.makeText(context, text, length).show();
    }
}
