package com.dorbetor.m4kbox;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;
import java.util.Vector;

public class ExoTvSeriesPlayerActivity extends FragmentActivity {
    public View focusView, focusIcon, controlsFocusView, controlsFocusIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
