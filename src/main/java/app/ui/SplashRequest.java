/*
 * The form body is taken from SplashActivity when Volley asks for params rather than when the
 * request is constructed, so changes to activationParams before dispatch are sent.
 */
package app.ui;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dorbetor.m4kbox.SplashActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * POST request whose URL-encoded form body is built from activity.activationParams.
 */
public final class SplashRequest extends StringRequest {
    public final SplashActivity activity;

    public SplashRequest(SplashActivity activity, String url, Response.Listener listener, Response.ErrorListener error) {
        super(Request.Method.POST, url, listener, error);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params;
        params = activity.activationParams;
        // Null yields no form fields; otherwise the entries are copied into a fresh HashMap so
        // Volley works on its own map.
        if (params == null)
            return null;
        Map<String, String> returnparams = new HashMap<>();
        for (String str : params.keySet()) {
            returnparams.put(str, params.get(str));
        }
        return returnparams;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Declares a URL-encoded form body, matching how Volley encodes getParams.
        Map<String, String> params = new HashMap<>();
        params.put("Content-Type", "application/x-www-form-urlencoded");
        return params;
    }
}
