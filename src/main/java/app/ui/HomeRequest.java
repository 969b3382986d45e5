package app.ui;

import com.dorbetor.m4kbox.HomeActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Its body params are a copy of HomeActivity.requestParams, taken each time z() runs.
 */
public final class HomeRequest extends b1.l_2 {
    public final HomeActivity activity;

    @Override
    public final Map<String, String> v() {
        return android.support.v4.media.b_2.l("Content-Type", "application/x-www-form-urlencoded");
    }

    public HomeRequest(HomeActivity homeActivity, String str, a1.q_2.b_2 listener, a1.q_2.a_2 errorListener) {
        super(1, str, listener, errorListener);
        this.activity = homeActivity;
    }

    @Override
    public final Map<String, String> z() {
        // A null map gives null rather than an empty map.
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
