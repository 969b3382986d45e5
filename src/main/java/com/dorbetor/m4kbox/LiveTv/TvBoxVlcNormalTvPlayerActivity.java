/*
 * Provides the libVLC engine for the shared live screen. Each createPlayer makes a new LibVLC and
 * MediaPlayer bound to a layout that is added only once. play hands over a new Media for each URL,
 * and releasePlayer detaches, stops and frees both objects.
 */
package com.dorbetor.m4kbox.LiveTv;

import android.net.Uri;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.util.VLCVideoLayout;

import java.util.ArrayList;

/**
 * Live player on libVLC.
 */
public class TvBoxVlcNormalTvPlayerActivity extends LiveTvPlayerActivity {
    public LibVLC libVLC;
    public MediaPlayer mediaPlayer;
    public VLCVideoLayout videoLayout;

    @Override
    protected void createPlayer() {
        // Added once at index 0, behind the frame's other children; later starts attach to the
        // same layout.
        if (videoLayout == null) {
            videoLayout = new VLCVideoLayout(this);
            videoFrame.addView(videoLayout, 0);
        }
        // Takes an empty option list, so libVLC runs with its defaults.
        libVLC = new LibVLC(this, new ArrayList<String>());
        mediaPlayer = new MediaPlayer(libVLC);
        mediaPlayer.attachViews(videoLayout, null, false, false);
    }

    @Override
    protected void play(String streamUrl) {
        // Ignores calls when there is no player, for example after releasePlayer.
        if (mediaPlayer == null) return;
        Media media = new Media(libVLC, Uri.parse(streamUrl));
        mediaPlayer.setMedia(media);
        media.release();
        mediaPlayer.play();
    }

    @Override
    protected void releasePlayer() {
        if (mediaPlayer != null) {
            // Detaches the views first, then stops, and frees the player before the LibVLC it was
            // made from.
            mediaPlayer.detachViews();
            mediaPlayer.stop();
            mediaPlayer.release();
            libVLC.release();
            mediaPlayer = null;
        }
    }
}
