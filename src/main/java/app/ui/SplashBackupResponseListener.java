/*
 * Handles the backup configuration response on the splash screen. It parses a JSON object, copies
 * its login and url into AppConfig, and starts autoLogin. On any failure it resets retryCount and
 * schedules retryRunnable one second later.
 */
package app.ui;

import android.os.Handler;
import android.util.Log;

import com.dorbetor.m4kbox.SplashActivity;

import org.json.JSONObject;
import com.android.volley.Response;

public final class SplashBackupResponseListener implements Response.Listener {
    public final SplashActivity activity;

    public SplashBackupResponseListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object response) {
        String responseStr = (String) response;
        try {
            JSONObject jsonObject = new JSONObject(responseStr);
            Log.d("SplashActivity", "run: via backup...");
            // login is assigned before url is read. A response with login but no url leaves the
            // new login set while the failure path runs.
            AppConfig.login = jsonObject.getString("login");
            AppConfig.portalUrl = jsonObject.getString("url");
            // portalUrl and baseUrl both receive the same url value.
            AppConfig.baseUrl = jsonObject.getString("url");
            this.activity.autoLogin();
        } catch (Exception e) {
            this.activity.retryCount = 0;
            // new Handler() binds to the looper of the thread running this callback, so the retry
            // runs on that thread after 1000 ms.
            new Handler().postDelayed(this.activity.retryRunnable, 1000L);
            e.printStackTrace();
        }
    }
}
