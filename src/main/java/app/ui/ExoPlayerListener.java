/*
 * Reacts to ExoPlayer events for ExoMobileChannelsActivity, sharing its retryCount, retryHandler
 * and retryRunnable to allow one delayed reconnect per run of failures. Reaching READY clears that
 * retry state and shows the video resolution. An error either shows a brief reconnecting banner
 * and schedules a retry 8 seconds later, or gives up with a maintenance toast and resets the
 * counter. The other callbacks do nothing.
 */
package app.ui;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.dorbetor.m4kbox.ExoMobileChannelsActivity;
import com.dorbetor.m4kbox.R;

public final class ExoPlayerListener implements Player.EventListener {
    public final ExoMobileChannelsActivity activity;

    public ExoPlayerListener(ExoMobileChannelsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Reaching READY means playback works again, so the counter is reset and any pending retry
        // is cancelled; otherwise a queued retryRunnable could still fire on a working stream.
        if (playbackState == Player.STATE_READY) {
            activity.retryCount = 0;
            activity.retryHandler.removeCallbacks(activity.retryRunnable);
            if (activity.player == null || activity.resolutionText == null) {
                return;
            }
            try {
                // Produces text such as "1920 x 1080"; any exception while reading the format is
                // only printed, and the label keeps its previous text.
                activity.resolution = activity.player.getVideoFormat().width + " x " + activity.player.getVideoFormat().height;
                activity.resolutionText.setText(activity.resolution);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRepeatModeChanged(int value) {
    }

    @Override
    public void onPlayerError(ExoPlaybackException exception) {
        Log.d("ExoMobileChannelsAct", "onPlayerError: called " + activity.retryCount);
        try {
            if (activity.player != null && activity.currentChannel != null) {
                // Post-increment compares the old value: first error with retryCount 0 passes (0 <
                // 1) and leaves it at 1; a second error before READY fails (1 < 1), lands in the
                // else branch and resets it to 0, so at most one retry is scheduled per run of
                // failures.
                if (activity.retryCount++ < 1) {
                    // The banner is shown only when currently hidden, so repeated errors do not
                    // stack extra hide timers; the new Handler hides it again after 2000 ms.
                    if (activity.reconnectingView.getVisibility() == View.GONE) {
                        activity.reconnectingView.setVisibility(View.VISIBLE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                activity.reconnectingView.setVisibility(View.GONE);
                            }
                        }, 2000);
                    }
                    // The retry runs 8000 ms later; onPlayerStateChanged cancels it if the player
                    // reaches READY first.
                    activity.retryHandler.postDelayed(activity.retryRunnable, 8000);
                } else {
                    activity.retryHandler.removeCallbacks(activity.retryRunnable);
                    activity.retryCount = 0;
                    Toast.makeText(activity, activity.getResources().getString(R.string.under_maintenance_msg), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        // Timeline reason - not used
    }

    @Override
    public void onIsLoadingChanged(boolean value) {
    }

    @Override
    public void onSeekProcessed() {
        // Seek processed - not used
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        // Playback parameters - not used
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean value) {
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        // Tracks changed - not used
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int value) {
    }
}
