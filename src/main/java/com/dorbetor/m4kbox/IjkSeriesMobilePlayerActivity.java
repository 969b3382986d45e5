/*
 * Reuses the episode player with two changes: newController supplies the no-auto-show controller,
 * and Back opens a small dialog instead of leaving.
 */
package com.dorbetor.m4kbox;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.MediaController;

import app.ui.IjkSeriesExitClickListener;
import app.ui.NoAutoShowMediaController;

/**
 * The phone player of an episode: the Android player's screen, and Back asks before leaving.
 */
public class IjkSeriesMobilePlayerActivity extends IjkTvSeriesPlayerActivity {
    @Override
    public MediaController newController() {
        // Called by the parent's onCreate before the controller is attached to the VideoView.
        return new NoAutoShowMediaController(this);
    }

    @Override
    public void onBackPressed() {
        final Dialog dialog = new Dialog(this);
        // The no-title feature must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.series_exit_dialog);
        dialog.findViewById(R.id.series_exit_button).setOnClickListener(new IjkSeriesExitClickListener(this, dialog));
        dialog.findViewById(R.id.series_exit_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
