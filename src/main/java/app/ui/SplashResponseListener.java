/*
 * Reads the first object of a JSON array response, sets AppConfig.login and both AppConfig.host
 * and portalHost from its "host" field, then calls autoLogin. An empty array does nothing. A parse
 * error or missing key is printed and falls back to SplashActivity.fetchInfoString.
 */
package app.ui;

import com.android.volley.Response;
import com.dorbetor.m4kbox.SplashActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SplashResponseListener implements Response.Listener {
    public final SplashActivity activity;

    public SplashResponseListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        String responseBody =  (String) response;
        try {
            JSONArray jsonArray  = new JSONArray(responseBody);
            if(jsonArray.length() > 0){
                JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                // Fields are set in order, so a missing "host" leaves login already updated before
                // the fallback runs.
                AppConfig.login = jsonObject1.getString("login");
                AppConfig.host = jsonObject1.getString("host");
                AppConfig.portalHost = jsonObject1.getString("host");
                activity.autoLogin();
            }
        } catch (Exception e) {
            e.printStackTrace();
            SplashActivity.fetchInfoString(activity);
        }
    }
}
