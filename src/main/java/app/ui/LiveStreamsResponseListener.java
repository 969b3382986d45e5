package app.ui;

import com.dorbetor.m4kbox.HomeActivity;

import java.util.HashMap;
import java.util.Vector;

import org.json.JSONArray;

import db.DbHelper;
import model.LiveItem;

/**
 * Adds parsed live streams to the shared LiveStreamStore, then starts the next fetch.
 */
public final class LiveStreamsResponseListener implements a1.q_2.b_2 {
    public final HomeActivity activity;

    public LiveStreamsResponseListener(HomeActivity activity) {
        this.activity = activity;
    }

    public final String type = "live";

    @Override
    public final void a(Object response) {
        String responseStr = (String) response;
        try {
            DbHelper databaseHandler = new DbHelper(this.activity);
            Vector hiddenCatIds = databaseHandler.readList("catptable");
            JSONArray array = new JSONArray(responseStr);
            for (int i = 0; i < array.length(); i++) {
                LiveItem stream = LiveItem.parse(array.getJSONObject(i));
                // Hidden entries are matched by baseUrl joined with streamId, so stored ids must
                // use the same form.
                if (!hiddenCatIds.contains(AppConfig.baseUrl + stream.streamId)) {
                    // Streams are appended and the store is never cleared here, so repeated
                    // responses add to it.
                    LiveStreamStore.streams.add(stream);
                }
            }
            this.activity.requestParams = new HashMap<>();
            this.activity.requestParams.clear();
            this.activity.requestParams.put("username", AppConfig.username);
            this.activity.requestParams.put("password", AppConfig.password);
            this.activity.requestParams.put("action", "get_live_streams");
            // A failure anywhere above skips this call, so the follow-up fetch never starts.
            HomeActivity.fetchSeriesInfo(this.activity, this.type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
