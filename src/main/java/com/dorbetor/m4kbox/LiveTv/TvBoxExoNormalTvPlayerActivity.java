/*
 * Provides the ExoPlayer engine for the shared live screen. createPlayer builds a new player on a
 * surface that is added only once, play replaces the media item and starts it, and releasePlayer
 * frees the player.
 */
package com.dorbetor.m4kbox.LiveTv;

import android.view.SurfaceView;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Live player on ExoPlayer.
 */
public class TvBoxExoNormalTvPlayerActivity extends LiveTvPlayerActivity {
    public SimpleExoPlayer player;
    public SurfaceView surfaceView;

    @Override
    protected void createPlayer() {
        // Added once at index 0, behind the frame's other children; later starts reuse the same
        // surface.
        if (surfaceView == null) {
            surfaceView = new SurfaceView(this);
            videoFrame.addView(surfaceView, 0);
        }
        player = new SimpleExoPlayer.Builder(this).build();
        player.setVideoSurfaceView(surfaceView);
    }

    @Override
    protected void play(String streamUrl) {
        // Ignores calls when there is no player, for example after releasePlayer.
        if (player == null) return;
        player.setMediaItem(MediaItem.fromUri(streamUrl));
        player.prepare();
        player.play();
    }

    @Override
    protected void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
