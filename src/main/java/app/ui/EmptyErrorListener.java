/*
 * Volley error callback that ignores each failure: nothing is logged and no state changes.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class EmptyErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
