package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import android.util.Log;

/**
 * Logs the error with a "Volley error : " prefix and the MoviesOneActivity tag; nothing
 * else happens.
 */
public final class MovieErrorListener implements Response.ErrorListener {
    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        Log.d("MoviesOneActivity", new StringBuilder("Volley error : ").append(volleyError).toString());
    }
}
