package app.ui;

import com.android.volley.Response;
import com.dorbetor.m4kbox.HomeActivity;

/**
 * Reply of a fetchLiveChannels request of the given type: for "live" it is the live streams list,
 * whose channels are saved by SaveChannelsTask before the live screen opens.
 */
public final class LiveChannelsListener implements Response.Listener {
    public final HomeActivity activity;
    public final String type;

    public LiveChannelsListener(HomeActivity activity, String type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onResponse(Object response) {
        if ("live".equals(type)) {
            activity.new SaveChannelsTask().execute(new String[]{(String) response});
        } else {
            activity.hideConnectingIndicator();
        }
    }
}
