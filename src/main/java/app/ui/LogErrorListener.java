/*
 * Volley error callback that only writes the error to the debug log under the tag mylog and
 * changes nothing on screen.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import android.util.Log;

public final class LogErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        // Handle error
        Log.d("mylog", new StringBuilder("Volley error : ").append(error).toString());
    }
}
