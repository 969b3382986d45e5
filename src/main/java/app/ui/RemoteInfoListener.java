package app.ui;

import com.android.volley.Response;
import com.dorbetor.m4kbox.HomeActivity;

import org.json.JSONObject;

/**
 * Reply of the vendor's info request: the default message of the home screen.
 */
public final class RemoteInfoListener implements Response.Listener {
    public final HomeActivity activity;

    public RemoteInfoListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject info = (JSONObject) response;
        AppConfig.defaultMessage = info.optString("message", AppConfig.defaultMessage);
    }
}
