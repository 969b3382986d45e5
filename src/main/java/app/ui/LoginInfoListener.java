/*
 * Volley listener that fills SplashActivity's email_con and phone_con views from the login_email
 * and login_phone keys of the reply. The reply must be a JSONObject, because the cast happens
 * outside the try.
 */
package app.ui;

import android.widget.TextView;

import com.dorbetor.m4kbox.R;
import com.dorbetor.m4kbox.SplashActivity;

import org.json.JSONObject;
import com.android.volley.Response;

public final class LoginInfoListener implements Response.Listener {
    public final SplashActivity activity;

    public LoginInfoListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        try {
            TextView emailView = (TextView) this.activity.findViewById(R.id.email_con);
            TextView phoneView = (TextView) this.activity.findViewById(R.id.phone_con);
            // A missing key leaves that view as it was. An exception ends the method and skips any
            // field not yet set.
            if (jsonObject.has("login_email")) {
                emailView.setText(jsonObject.getString("login_email"));
            }
            if (jsonObject.has("login_phone")) {
                phoneView.setText(jsonObject.getString("login_phone"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
