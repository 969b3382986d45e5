package com.dorbetor.m4kbox;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Reply of the update check: when it offers a newer version, keeps its APK address and asks for
 * the storage permission, whose grant (request 4123) starts the download.
 */
public final class UpdateCheckListener implements Response.Listener {
    public final HomeActivity activity;

    public UpdateCheckListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        try {
            JSONObject answer = new JSONObject((String) response);
            if ("yes".equals(answer.optString("update")) && !answer.optString("url").isEmpty()) {
                activity.apkUrl = answer.getString("url");
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4123);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
