/*
 * Volley POST request for the home screen that sends the entries of HomeActivity's requestParams
 * as form fields with a form-encoded Content-Type header. It reports to the listeners passed in.
 */
package app.ui;

import com.dorbetor.m4kbox.HomeActivity;

import java.util.HashMap;
import java.util.Map;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import java.util.Collections;

public final class HomeVolleyRequest extends StringRequest {
    public final HomeActivity homeActivity;

    public HomeVolleyRequest(HomeActivity homeActivity, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, listener, errorListener);
        this.homeActivity = homeActivity;
    }

    @Override
    public Map<String, String> getHeaders() {
        return Collections.singletonMap("Content-Type", "application/x-www-form-urlencoded");
    }

    @Override
    public Map<String, String> getParams() {
        // Null means Volley sends no body; otherwise the map is copied when Volley builds the
        // body, so later edits to requestParams show up only if they happen before that.
        if (homeActivity.requestParams == null) {
            return null;
        }

        Map<String, String> params = new HashMap<>();
        for (String key : homeActivity.requestParams.keySet()) {
            params.put(key, homeActivity.requestParams.get(key));
        }
        return params;
    }
}
