/*
 * Fills LogoutFragment's support email view from the "logout_email" field of a JSON response; when
 * the field is absent the text is left unchanged, and read errors are only printed.
 */
package app.ui;

import com.android.volley.Response;

import org.json.JSONObject;

public final class LogoutResponseListener implements Response.Listener {
    public final LogoutFragment fragment;

    public LogoutResponseListener(LogoutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject responseBody = (JSONObject) response;
        try {
            if (responseBody.has("logout_email"))
                fragment.supportEmail.setText(responseBody.getString("logout_email"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
