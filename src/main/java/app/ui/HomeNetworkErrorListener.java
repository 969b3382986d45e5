/*
 * Volley error listener for HomeActivity. It hides the connecting indicator and logs the error
 * under the mylog tag.
 */
package app.ui;

import com.dorbetor.m4kbox.HomeActivity;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import android.util.Log;

public final class HomeNetworkErrorListener implements Response.ErrorListener {
    public final HomeActivity activity;

    public HomeNetworkErrorListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // The indicator is hidden first, so the screen stops showing a connection attempt that has
        // already ended.
        this.activity.hideConnectingIndicator();
        Log.d("mylog", new StringBuilder().append("Volley error : ").append(error).toString());
    }
}
