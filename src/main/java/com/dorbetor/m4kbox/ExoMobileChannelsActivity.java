package com.dorbetor.m4kbox;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;
import java.util.Vector;

public class ExoMobileChannelsActivity extends FragmentActivity {
    public static int screenHeight;
    public int retryCount;
    public android.os.Handler retryHandler = new android.os.Handler();
    public Runnable retryRunnable;
    public com.google.android.exoplayer2.SimpleExoPlayer player;
    public TextView resolutionText;
    public String resolution;
    public Object currentChannel;
    public View reconnectingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
