package com.dorbetor.m4kbox;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;
import java.util.Vector;

public class HideMobileCatActivity extends FragmentActivity {
    public Vector<String> categoryNames = new Vector<>();
    public Vector<String> allCategories = new Vector<>();
    public Vector<String> savedCategories = new Vector<>();
    public HashMap<String, String> requestParams;

    public static void showCategories(HideMobileCatActivity activity) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
