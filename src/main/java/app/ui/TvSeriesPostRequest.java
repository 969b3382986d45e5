package app.ui;

import com.dorbetor.m4kbox.TvSeriesOneActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Its body params are copied from the activity's requestParams when z() runs, so later changes to
 * that map are picked up.
 */
public final class TvSeriesPostRequest extends b1.l_2 {
    public final TvSeriesOneActivity activity;

    @Override
    public final Map<String, String> v() {
        return android.support.v4.media.b_2.l("Content-Type", "application/x-www-form-urlencoded");
    }

    public TvSeriesPostRequest(TvSeriesOneActivity tvSeriesOneActivity, String str, a1.q_2.b_2 listener, a1.q_2.a_2 errorListener) {
        super(1, str, listener, errorListener);
        this.activity = tvSeriesOneActivity;
    }

    @Override
    public final Map<String, String> z() {
        // A null map gives null, not an empty map.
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
