/*
 * Volley error listener that only prints the error's stack trace, changing no UI state.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class PrintErrorListener implements Response.ErrorListener {
    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        volleyError.printStackTrace();
    }
}
