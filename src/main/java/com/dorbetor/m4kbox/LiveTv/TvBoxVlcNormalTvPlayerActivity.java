package com.dorbetor.m4kbox.LiveTv;

import android.net.Uri;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

import java.util.ArrayList;

/**
 * Live player on libVLC.
 */
public class TvBoxVlcNormalTvPlayerActivity extends LiveTvPlayerActivity {
    public LibVLC libVLC;
    public MediaPlayer mediaPlayer;

    @Override
    protected void createPlayer() {
        libVLC = new LibVLC(this, new ArrayList<String>());
        mediaPlayer = new MediaPlayer(libVLC);
    }

    @Override
    protected void play(String streamUrl) {
        if (mediaPlayer == null) return;
        Media media = new Media(libVLC, Uri.parse(streamUrl));
        mediaPlayer.setMedia(media);
        media.release();
        mediaPlayer.play();
    }

    @Override
    protected void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            libVLC.release();
            mediaPlayer = null;
        }
    }
}
