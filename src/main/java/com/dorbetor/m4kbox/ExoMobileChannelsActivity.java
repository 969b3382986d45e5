/*
 * Phone live player built on TvBoxExoNormalTvPlayerActivity. It serves the categories and channels
 * already kept in LiveChannelCache rather than loading them, attaches an ExoPlayerListener to each
 * player it creates, and cancels any pending retry before the player is released.
 */
package com.dorbetor.m4kbox;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.dorbetor.m4kbox.LiveTv.TvBoxExoNormalTvPlayerActivity;

import java.util.Vector;

import app.ui.ExoPlayerListener;
import d8.LiveCategory;
import d8.LiveChannel;
import d8.LiveChannelCache;

/**
 * Phone live screen: the ExoPlayer live player over the categories and channels the phone chain
 * keeps in memory (LiveChannelCache), with ExoPlayerListener's reconnect rules.
 */
public class ExoMobileChannelsActivity extends TvBoxExoNormalTvPlayerActivity {
    /**
     * Static, so it is shared by all instances; each onCreate sets it again from the current
     * display.
     */
    public static int screenHeight;
    public int retryCount;
    public Handler retryHandler = new Handler();
    public TextView resolutionText;
    public String resolution;
    public View reconnectingView;

    /** Replays the current channel; ExoPlayerListener posts it after a first playback error. */
    public Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            // currentChannel is null until a channel has been chosen; in that case nothing is
            // played.
            if (currentChannel != null) {
                play(currentChannel.streamUrl);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        resolutionText = findViewById(R.id.live_resolution);
        reconnectingView = findViewById(R.id.live_reconnecting);
    }

    @Override
    protected Vector<LiveCategory> loadCategories() {
        // Returns the shared Vector itself, so changes to the cache show up here.
        return LiveChannelCache.categories;
    }

    @Override
    protected Vector<LiveChannel> loadChannels(LiveCategory category) {
        return category.channels;
    }

    @Override
    protected void createPlayer() {
        super.createPlayer();
        // Added after super.createPlayer so that it attaches to the player that call has just
        // made.
        player.addListener(new ExoPlayerListener(this));
    }

    @Override
    protected void releasePlayer() {
        // A retry still queued on the handler is removed first, so it cannot start playback after
        // the player is released.
        retryHandler.removeCallbacks(retryRunnable);
        super.releasePlayer();
    }
}
