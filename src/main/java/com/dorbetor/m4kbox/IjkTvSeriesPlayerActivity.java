/*
 * Plays one episode in a VideoView with three focusable controls: play/pause, which follows the
 * view's playing state, back ten seconds clamped at zero, and forward ten seconds. onCreate
 * attaches the controller from newController, which a subclass may override, then wires the views
 * and listeners. onStart sets the intent's URI and starts playback, and onStop stops it, so each
 * return to the screen loads the episode again. The three focus listeners are each given this
 * activity.
 */
package com.dorbetor.m4kbox;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.fragment.app.FragmentActivity;

import app.ui.IjkTvSeriesFocusListener;
import app.ui.NonPopupMediaController;
import app.ui.PlayerFocusListener;
import app.ui.PlayerOverlayFocusListener;

/**
 * The Android player of an episode (intent extra "url"): play/pause (focusView), back and
 * forward 10 s (controlButton, optionButton), each with a highlight shown while it has focus.
 */
public class IjkTvSeriesPlayerActivity extends FragmentActivity {
    /**
     * focusView pairs with focusIcon, controlButton with controlButtonHighlight, and optionButton
     * with optionButtonHighlight.
     */
    public View focusView, focusIcon, controlButton, optionButton;
    public ImageView controlButtonHighlight, optionButtonHighlight;
    public VideoView videoView;

    /**
     * Hook for subclasses; the phone screen returns a controller that does not show itself.
     */
    public MediaController newController() {
        return new NonPopupMediaController(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ijk_tv_series_player);
        videoView = findViewById(R.id.series_video);
        // Attached once, before onStart sets any video.
        videoView.setMediaController(newController());
        focusView = findViewById(R.id.series_play_pause);
        focusIcon = findViewById(R.id.series_play_pause_highlight);
        controlButton = findViewById(R.id.series_rewind);
        controlButtonHighlight = findViewById(R.id.series_rewind_highlight);
        optionButton = findViewById(R.id.series_forward);
        optionButtonHighlight = findViewById(R.id.series_forward_highlight);
        focusView.setOnFocusChangeListener(new IjkTvSeriesFocusListener(this));
        controlButton.setOnFocusChangeListener(new PlayerFocusListener(this));
        optionButton.setOnFocusChangeListener(new PlayerOverlayFocusListener(this));
        focusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Branches on isPlaying, so a tap while the video is paused or not yet started
                // calls start.
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
            }
        });
        controlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clamped at the start: at 7 s, 7000 - 10000 = -3000, so the seek goes to 0.
                videoView.seekTo(Math.max(0, videoView.getCurrentPosition() - 10000));
            }
        });
        optionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adds 10000 ms to the current position; at 60 s it seeks to 70000.
                videoView.seekTo(videoView.getCurrentPosition() + 10000);
            }
        });
        // Asked once the screen is attached: before that the view takes no focus.
        focusView.post(new Runnable() {
            @Override
            public void run() {
                focusView.requestFocus();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set in onStart rather than onCreate because stopPlayback in onStop drops the video, so
        // every restart must set it again.
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        videoView.start();
    }

    @Override
    protected void onStop() {
        releasePlayer();
        super.onStop();
    }

    public void releasePlayer() {
        // Stops and frees the media, but the VideoView field stays set for the next onStart.
        videoView.stopPlayback();
    }
}
