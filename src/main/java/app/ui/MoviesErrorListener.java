/*
 * Volley error callback that only writes the error to the debug log under the MoviesOneActivity
 * tag and leaves all screen state unchanged.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import android.util.Log;

public final class MoviesErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        // Handle error
        Log.d("MoviesOneActivity", new StringBuilder("Volley error : ").append(error).toString());
    }
}
