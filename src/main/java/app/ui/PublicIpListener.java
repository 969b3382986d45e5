/*
 * Receives the device's public address as plain text and asks ip-api.com for its location. When
 * the reply's status is "success", the lat and lon strings are stored in AppConfig.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dorbetor.m4kbox.HomeActivity;

import org.json.JSONObject;

/**
 * Takes the device's public address and looks up the position it is at, which the weather is
 * then asked for.
 */
public final class PublicIpListener implements Response.Listener {
    public final HomeActivity activity;

    public PublicIpListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        // Trimming removes surrounding whitespace or a newline, which would otherwise end up
        // inside the request URL.
        String address = ((String) response).trim();
        JsonObjectRequest request = new JsonObjectRequest("http://ip-api.com/json/" + address, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject place) {
                // Any other status leaves the position that was stored earlier unchanged.
                if ("success".equals(place.optString("status"))) {
                    AppConfig.latitude = place.optString("lat");
                    AppConfig.longitude = place.optString("lon");
                }
            }
        }, new HomeLogErrorListener());
        // Each lookup makes a new request queue.
        Volley.newRequestQueue(activity).add(request);
    }
}
