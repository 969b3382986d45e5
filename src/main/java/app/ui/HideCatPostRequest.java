/*
 * POST StringRequest that sends HideCatActivity.params as a form-urlencoded body and sets that
 * Content-Type header itself.
 */
package app.ui;

import com.dorbetor.m4kbox.HideCatActivity;

import java.util.HashMap;
import java.util.Map;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import java.util.Collections;

public final class HideCatPostRequest extends StringRequest {
    public final HideCatActivity activity;

    @Override
    public final Map<String, String> getHeaders() {
        return Collections.singletonMap("Content-Type", "application/x-www-form-urlencoded");
    }

    public HideCatPostRequest(HideCatActivity activity, String url, Response.Listener listener,
                       Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public final Map<String, String> getParams() {
        // If the activity has no params map, null is returned and the POST goes out without a
        // body.
        if (this.activity.params == null) {
            return null;
        }
        // The activity's map is copied key by key into a new HashMap each time Volley asks. The
        // body reflects params as they are at send time.
        Map<String, String> params = new HashMap<>();
        for (String key : this.activity.params.keySet()) {
            params.put(key, this.activity.params.get(key));
        }
        return params;
    }
}
