/*
 * Resume handler for VlcMoviesMobileActivity. It restarts vlcPlayer on mediaUrl, starts the media
 * controls if they exist, and hides the top and bottom bars. It then switches the play button to
 * the pauseplay image, hides the overlay, shows the controls and dismisses the dialog.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.MediaController;

import com.dorbetor.m4kbox.R;
import com.dorbetor.m4kbox.VlcMoviesMobileActivity;

public final class ResumePlaybackClickListener implements View.OnClickListener {
    public final VlcMoviesMobileActivity activity;
    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        try {
            VlcMoviesMobileActivity activity = this.activity;
            activity.vlcPlayer.startPlayback(activity.mediaUrl);
            // controls.start runs only when both mediaPlayer and controls are non-null. Otherwise
            // playback relies on startPlayback alone.
            if (activity.mediaPlayer != null) {
                MediaController.MediaPlayerControl mediaPlayerControl = activity.controls;
                if (mediaPlayerControl != null) {
                    mediaPlayerControl.start();
                }
            }
            // Both bars are hidden before showControls runs. The order of these UI steps is kept
            // from startPlayback onward.
            this.activity.topBar.setVisibility(View.GONE);
            this.activity.bottomBar.setVisibility(View.GONE);
            this.activity.playButton.setImageResource(R.drawable.pauseplay);

            this.activity.hideOverlay();
            this.activity.showControls();
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
        } catch (Exception e) {
            // If any step throws, the later steps are skipped. The dialog then stays showing and
            // the bars keep their visibility.
            e.printStackTrace();
        }
    }

    public ResumePlaybackClickListener(VlcMoviesMobileActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
