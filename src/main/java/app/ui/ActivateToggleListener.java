/*
 * Switches SplashActivity's activation form between an up-layout and a PIN field each time the
 * alter button is clicked. The button's current label picks the branch, and the label is then set
 * to name the other mode. Each click also counts toward opening the time-option dialog through the
 * activity's pendingCount.
 */
package app.ui;

import android.view.View;

import com.dorbetor.m4kbox.R;
import com.dorbetor.m4kbox.SplashActivity;

public final class ActivateToggleListener implements View.OnClickListener {
    public final SplashActivity activity;

    public ActivateToggleListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public final void onClick(View view) {
        // When the label reads activate_with_up, the up layout is shown and the label becomes
        // activate_with_pin, so the next click takes the else branch.
        if (this.activity.alterButton.getText().toString().equals(this.activity.getResources().getString(R.string.activate_with_up))) {
            this.activity.upLayout.setVisibility(View.VISIBLE);
            this.activity.pinEditText.setVisibility(View.INVISIBLE);
            this.activity.alterButton.setText(this.activity.getResources().getString(R.string.activate_with_pin));
        } else {
            this.activity.upLayout.setVisibility(View.INVISIBLE);
            this.activity.pinEditText.setVisibility(View.VISIBLE);
            this.activity.alterButton.setText(this.activity.getResources().getString(R.string.activate_with_up));
        }
        try {
            // every fifth toggle opens the hidden dialog
            this.activity.pendingCount++;
            if (this.activity.pendingCount == 5) {
                // The counter is reset before the dialog call, so it is already 0 even if
                // showTimeOptionDialog throws. Clicks 5, 10 and 15 each open the dialog.
                this.activity.pendingCount = 0;
                SplashActivity.showTimeOptionDialog(this.activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
