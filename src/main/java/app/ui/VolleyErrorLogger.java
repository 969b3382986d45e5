/*
 * Volley error listener that logs the error's string form at error level under tag "mylog" and
 * does nothing else.
 */
package app.ui;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class VolleyErrorLogger implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("mylog", "Volley error : " + error);
    }
}
