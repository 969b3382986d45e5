package com.dorbetor.m4kbox.LiveTv;

import android.net.Uri;
import android.widget.VideoView;

import app.ui.NonPopupMediaController;

/**
 * The "Android player": ijkplayer is not served here, so it plays with Android's own VideoView.
 * Its controller never pops up over the live picture.
 */
public class TvBoxIjkNormalTvPlayerActivity extends LiveTvPlayerActivity {
    public VideoView videoView;

    @Override
    protected void createPlayer() {
        if (videoView == null) {
            videoView = new VideoView(this);
            videoView.setMediaController(new NonPopupMediaController(this));
            videoFrame.addView(videoView, 0);
        }
    }

    @Override
    protected void play(String streamUrl) {
        videoView.setVideoURI(Uri.parse(streamUrl));
        videoView.start();
    }

    @Override
    protected void releasePlayer() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }
}
