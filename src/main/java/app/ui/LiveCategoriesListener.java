/*
 * Parses the live categories reply into LiveChannelCache.categories. It then puts get_live_streams
 * parameters on the activity and calls HomeActivity.fetchLiveStreams, so the streams are requested
 * only after the categories are stored.
 */
package app.ui;

import com.android.volley.Response;
import com.dorbetor.m4kbox.HomeActivity;

import org.json.JSONArray;

import java.util.HashMap;

import d8.LiveCategory;
import d8.LiveChannelCache;

/**
 * Phone path: keeps the live categories for the channel screen, then asks for the live streams.
 */
public final class LiveCategoriesListener implements Response.Listener {
    public final HomeActivity activity;

    public LiveCategoriesListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        try {
            JSONArray array = new JSONArray((String) response);
            // Clearing first stops a repeated reply from adding the same categories twice.
            LiveChannelCache.categories.clear();
            for (int i = 0; i < array.length(); i++) {
                // The second argument is i + 1, so the first category gets 1.
                LiveChannelCache.categories.add(LiveCategory.fromJson(array.getJSONObject(i), i + 1));
            }
            // A new map replaces any parameters left on the activity by an earlier request.
            activity.requestParams = new HashMap<>();
            activity.requestParams.put("username", AppConfig.username);
            activity.requestParams.put("password", AppConfig.password);
            activity.requestParams.put("action", "get_live_streams");
            HomeActivity.fetchLiveStreams(activity);
        } catch (Exception e) {
            // A reply that is not a JSON array, or any failure up to the fetch, lands here and
            // hides the indicator. The streams are then not requested.
            e.printStackTrace();
            activity.hideConnectingIndicator();
        }
    }
}
