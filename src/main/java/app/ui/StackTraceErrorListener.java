/*
 * Volley error listener that only prints the error's stack trace and leaves the UI as it was.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class StackTraceErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
