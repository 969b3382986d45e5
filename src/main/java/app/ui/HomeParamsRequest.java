/*
 * POST StringRequest for HomeActivity whose form fields are read from activity.requestParams when
 * Volley builds the body, so the map's contents at send time, not at construction, are what is
 * sent.
 */
package app.ui;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dorbetor.m4kbox.HomeActivity;

import java.util.HashMap;
import java.util.Map;

public final class HomeParamsRequest extends StringRequest {
    public final HomeActivity activity;

    public HomeParamsRequest(HomeActivity activity, String urlString, Response.Listener listener, Response.ErrorListener error) {
        super(Request.Method.POST, urlString, listener, error);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() {
        // Null yields no form fields; otherwise the entries are copied into a new HashMap handed
        // to Volley.
        if (activity.requestParams == null)
            return null;
        Map<String, String> params = new HashMap<>();
        for (String key : activity.requestParams.keySet()) {
            params.put(key, activity.requestParams.get(key));
        }
        return params;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Declares the body as URL-encoded form data, matching how Volley encodes getParams.
        Map<String, String> params = new HashMap<>();
        params.put("Content-Type", "application/x-www-form-urlencoded");
        return params;
    }
}
