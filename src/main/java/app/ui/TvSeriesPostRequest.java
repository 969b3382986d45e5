/*
 * Volley POST for TvSeriesOneActivity that sends the activity's requestParams as a form body, with
 * an application/x-www-form-urlencoded Content-Type. The caller supplies the URL and the success
 * and error listeners.
 */
package app.ui;

import com.dorbetor.m4kbox.TvSeriesOneActivity;

import java.util.HashMap;
import java.util.Map;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import java.util.Collections;

/**
 * Its body params are copied from the activity's requestParams when getParams() runs, so later changes to
 * that map are picked up.
 */
public final class TvSeriesPostRequest extends StringRequest {
    public final TvSeriesOneActivity activity;

    @Override
    public final Map<String, String> getHeaders() {
        // This single immutable entry is the whole header map this override returns.
        return Collections.singletonMap("Content-Type", "application/x-www-form-urlencoded");
    }

    public TvSeriesPostRequest(TvSeriesOneActivity tvSeriesOneActivity, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, listener, errorListener);
        this.activity = tvSeriesOneActivity;
    }

    @Override
    public final Map<String, String> getParams() {
        // With null params Volley sends no form body. An empty map likewise encodes to nothing.
        if (this.activity.requestParams == null) {
            return null;
        }
        // The copy holds the same values, so later changes to the activity's map do not affect a
        // body already built.
        HashMap hashMap = new HashMap();
        for (String key : this.activity.requestParams.keySet()) {
            hashMap.put(key, this.activity.requestParams.get(key));
        }
        return hashMap;
    }
}
