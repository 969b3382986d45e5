package com.dorbetor.m4kbox;

import com.android.volley.Response;

/**
 * Reply of the update check.
 */
public final class UpdateCheckListener implements Response.Listener {
    public final HomeActivity activity;

    public UpdateCheckListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
    }
}
