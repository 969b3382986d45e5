package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Empty error handler.
 */
public final class EmptyErrorListener2 implements Response.ErrorListener {
    /**
     * Errors are dropped with no log and no change on screen.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        // Intentionally left empty
    }
}
