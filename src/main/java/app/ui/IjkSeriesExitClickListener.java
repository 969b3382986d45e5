/*
 * Exit handler for IjkSeriesMobilePlayerActivity. It dismisses the dialog if it is showing,
 * releases the player, then finishes the activity.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.dorbetor.m4kbox.IjkSeriesMobilePlayerActivity;

public final class IjkSeriesExitClickListener implements View.OnClickListener {
    public final IjkSeriesMobilePlayerActivity activity;
    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        try {
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            // Release comes before finish. If releasePlayer throws, the exception is printed and
            // the activity is not finished.
            this.activity.releasePlayer();
            this.activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public IjkSeriesExitClickListener(IjkSeriesMobilePlayerActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
