/*
 * Volley error listener that prints the error's stack trace and writes one fixed debug line tagged
 * HomeActivity. It changes no screen state.
 */
package app.ui;

import android.util.Log;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class HomeLogErrorListener implements Response.ErrorListener {
    @Override
    public final void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        Log.d("HomeActivity", "onErrorResponse: fetchLogLatVolley");
    }
}
