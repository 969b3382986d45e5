/*
 * Volley error callback for the home screen: it logs the error under the tag mylog and hides the
 * connecting indicator, so the screen does not stay in its waiting state.
 */
package app.ui;

import com.dorbetor.m4kbox.HomeActivity;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import android.util.Log;

public final class HomeErrorListener implements Response.ErrorListener {
    public final HomeActivity activity;

    public HomeErrorListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Handle error
        Log.d("mylog", new StringBuilder("Volley error : ").append(error).toString());
        activity.hideConnectingIndicator();
    }
}
