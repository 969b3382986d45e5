package app.ui;

import com.dorbetor.m4kbox.HideCatActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The form fields are read from this activity each time the request asks for them.
 */
public final class HideCatFormRequest extends b1.l_2 {
    public final HideCatActivity activity;

    @Override
    public final Map<String, String> v() {
        return android.support.v4.media.b_2.l("Content-Type", "application/x-www-form-urlencoded");
    }

    public HideCatFormRequest(HideCatActivity activity, String url, a1.q_2.b_2 listener,
                       a1.q_2.a_2 errorListener) {
        super(1, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public final Map<String, String> z() {
        // With no params on the activity, null is returned rather than an empty map.
        if (this.activity.params == null) {
            return null;
        }
        // The result is a fresh map, so later changes to activity.params do not alter it.
        Map<String, String> params = new HashMap<>();
        for (String str : this.activity.params.keySet()) {
            params.put(str, this.activity.params.get(str));
        }
        return params;
    }
}
