/*
 * Plays one episode on ExoPlayer with two focusable controls: one flips play-when-ready and the
 * other seeks back ten seconds, never below zero. onCreate wires the views, focus listeners and
 * click handlers once. The player itself is built and started in onStart and released in onStop,
 * so each return to the screen makes a new player that loads the intent's URL again. The focus
 * listeners are each handed this activity.
 */
package com.dorbetor.m4kbox;

import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;

import app.ui.ExoTvSeriesControlsFocusListener;
import app.ui.ExoTvSeriesFocusListener;

/**
 * The ExoPlayer of an episode (intent extra "url"): play/pause (focusView) and back 10 s
 * (controlsFocusView), each with a highlight shown while it has focus.
 */
public class ExoTvSeriesPlayerActivity extends FragmentActivity {
    /**
     * Each control is paired with its highlight view: focusView with focusIcon, and
     * controlsFocusView with controlsFocusIcon.
     */
    public View focusView, focusIcon, controlsFocusView, controlsFocusIcon;
    public SurfaceView surfaceView;
    /**
     * Null before onStart and after releasePlayer; each onStart assigns a new instance.
     */
    public SimpleExoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exo_tv_series_player);
        surfaceView = findViewById(R.id.series_surface);
        focusView = findViewById(R.id.series_play_pause);
        focusIcon = findViewById(R.id.series_play_pause_highlight);
        controlsFocusView = findViewById(R.id.series_rewind);
        controlsFocusIcon = findViewById(R.id.series_rewind_highlight);
        focusView.setOnFocusChangeListener(new ExoTvSeriesFocusListener(this));
        controlsFocusView.setOnFocusChangeListener(new ExoTvSeriesControlsFocusListener(this));
        focusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips play-when-ready instead of calling play or pause, so the same control both
                // pauses and resumes.
                player.setPlayWhenReady(!player.getPlayWhenReady());
            }
        });
        controlsFocusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clamped at the start: at 4 s, 4000 - 10000 = -6000, so the seek goes to 0.
                player.seekTo(Math.max(0, player.getCurrentPosition() - 10000));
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
        // Built here rather than in onCreate because onStop releases it, so each release is paired
        // with a fresh player on the next start.
        player = new SimpleExoPlayer.Builder(this).build();
        player.setVideoSurfaceView(surfaceView);
        player.setMediaItem(MediaItem.fromUri(getIntent().getStringExtra("url")));
        // prepare begins loading the media, and play then sets play-when-ready so playback starts
        // once it can.
        player.prepare();
        player.play();
    }

    @Override
    protected void onStop() {
        // Released before super.onStop so nothing keeps decoding while the screen is hidden.
        releasePlayer();
        super.onStop();
    }

    public void releasePlayer() {
        // Guarded so that a second call, or a call before onStart, does nothing; setting the field
        // to null marks the player as released.
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
