package com.dorbetor.m4kbox;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;
import java.util.Vector;

public class VlcMoviesMobileActivity extends FragmentActivity {
    public VlcPlayer vlcPlayer = new VlcPlayer();
    public String mediaUrl;
    public Object mediaPlayer;
    public android.widget.MediaController.MediaPlayerControl controls;
    public View topBar, bottomBar;
    public ImageView playButton;

    public final class VlcPlayer {
        public void startPlayback(String url) {
        }
    }

    public void hideOverlay() {
    }

    public void showControls() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
