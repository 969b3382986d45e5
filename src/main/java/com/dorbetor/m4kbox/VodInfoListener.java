/*
 * Logs the "info" object of a movie-details JSON reply under the HomeActivity tag.
 */
package com.dorbetor.m4kbox;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Reply of fetchVodInfo: logs the movie's details.
 */
public final class VodInfoListener implements Response.Listener {
    public final HomeActivity activity;

    public VodInfoListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        // A missing or non-object "info" is logged as "null".
        Log.d("HomeActivity", "vod info: " + ((JSONObject) response).optJSONObject("info"));
    }
}
