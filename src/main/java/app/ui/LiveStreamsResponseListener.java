package app.ui;

import com.dorbetor.m4kbox.HomeActivity;

import java.util.HashMap;
import java.util.Vector;

import org.json.JSONArray;

import x7.VodDb;
import model.LiveItem;
import com.android.volley.Response;

/**
 * Adds parsed live streams to the shared LiveStreamCache, then starts the next fetch.
 */
public final class LiveStreamsResponseListener implements Response.Listener {
    public final HomeActivity activity;

    public LiveStreamsResponseListener(HomeActivity activity) {
        this.activity = activity;
    }

    public final String type = "live";

    @Override
    public final void onResponse(Object response) {
        String responseStr = (String) response;
        try {
            VodDb databaseHandler = new VodDb(this.activity);
            Vector hiddenCatIds = databaseHandler.getIds("catptable");
            JSONArray array = new JSONArray(responseStr);
            for (int i = 0; i < array.length(); i++) {
                LiveItem stream = LiveItem.parse(array.getJSONObject(i));
                // Hidden entries are matched by portalId joined with the category id, the form
                // the category loaders use.
                if (!hiddenCatIds.contains(AppConfig.portalId + stream.categoryId)) {
                    // Streams are appended and the store is never cleared here, so repeated
                    // responses add to it.
                    d8.LiveStreamCache.streams.add(stream);
                }
            }
            this.activity.requestParams = new HashMap<>();
            this.activity.requestParams.clear();
            this.activity.requestParams.put("username", AppConfig.username);
            this.activity.requestParams.put("password", AppConfig.password);
            this.activity.requestParams.put("action", "get_live_streams");
            // A failure anywhere above skips this call and hides the connecting indicator, as a
            // network error does.
            HomeActivity.fetchLiveChannels(this.activity, this.type);
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.hideConnectingIndicator();
        }
    }
}
