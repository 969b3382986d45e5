/*
 * On a Volley failure, hides HomeActivity's connecting indicator so the screen does not stay in a
 * waiting state, then logs the error under tag "mylog".
 */
package app.ui;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorbetor.m4kbox.HomeActivity;

public final class LiveChannelsErrorListener implements Response.ErrorListener {
    public final HomeActivity activity;

    public LiveChannelsErrorListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.hideConnectingIndicator();
        Log.e("mylog", "Volley error : " + error);
    }
}
