package app.ui;

import com.dorbetor.m4kbox.HomeActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * POST request sent from HomeActivity with form parameters.
 */
public final class HomeVolleyRequest extends b1.l_2 {
    public final HomeActivity homeActivity;

    public HomeVolleyRequest(HomeActivity homeActivity, String url, a1.q_2.b_2 listener, a1.q_2.a_2 errorListener) {
        // 1 is the POST method
        super(1, url, listener, errorListener);
        this.homeActivity = homeActivity;
    }

    /**
     * Declares the form-urlencoded content type as the only key/value pair.
     */
    @Override
    public Map<String, String> v() {
        return android.support.v4.media.b_2.l("Content-Type", "application/x-www-form-urlencoded");
    }

    @Override
    public Map<String, String> z() {
        // With no params set on the activity it returns null. Otherwise it returns a fresh copy,
        // so later changes to requestParams do not alter the returned map.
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
