/*
 * Volley POST whose form body comes from MoviesOneActivity.requestParams, sent with an
 * application/x-www-form-urlencoded Content-Type. The caller supplies the URL and both listeners;
 * MovieInfoListener and MovieErrorListener are handlers of this shape.
 */
package app.ui;

import com.dorbetor.m4kbox.MoviesOneActivity;

import java.util.HashMap;
import java.util.Map;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import java.util.Collections;

/**
 * Its body params are a copy of MoviesOneActivity.requestParams, taken each time getParams() runs.
 */
public final class MovieRequest extends StringRequest {
    public final MoviesOneActivity activity;

    @Override
    public final Map<String, String> getHeaders() {
        // This single immutable entry is the whole header map this override returns.
        return Collections.singletonMap("Content-Type", "application/x-www-form-urlencoded");
    }

    public MovieRequest(MoviesOneActivity moviesOneActivity, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, listener, errorListener);
        this.activity = moviesOneActivity;
    }

    @Override
    public final Map<String, String> getParams() {
        // With null params Volley sends no form body. An empty map likewise encodes to nothing.
        if (this.activity.requestParams == null) {
            return null;
        }
        HashMap hashMap = new HashMap();
        for (String key : this.activity.requestParams.keySet()) {
            hashMap.put(key, this.activity.requestParams.get(key));
        }
        return hashMap;
    }
}
