/*
 * Volley success callback for the home screen. It parses the response text as a JSON array, passes
 * each element to MovieItem.fromJson, hides the connecting indicator, and then opens a movies
 * screen chosen by device type. Any exception, from the cast, the JSON or the launch, is logged
 * and only hides the indicator.
 */
package app.ui;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;

import d8.MovieItem;

import com.dorbetor.m4kbox.HomeActivity;
import com.dorbetor.m4kbox.MoviesMobileActivity;
import com.dorbetor.m4kbox.MoviesOneActivity;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import com.android.volley.Response;

public final class HomeResponseListener implements Response.Listener {
    public final HomeActivity activity;

    public HomeResponseListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object result) {
        // StringRequest hands its listener a String, so this cast holds for every request built on
        // that class.
        String response = (String) result;
        // Handle response
        try {
            Calendar.getInstance(Locale.ENGLISH);
            // The response must be a JSON array. Anything else throws, and then the indicator
            // is hidden and no screen opens.
            final JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                final JSONObject obj = array.getJSONObject(i);

                // Each element is passed to MovieItem.fromJson in array order. The return value
                // is not kept here.
                MovieItem.fromJson(obj);

            }

            // The indicator is hidden before the next screen starts, so it is not left showing
            // behind the new activity.
            activity.hideConnectingIndicator();
            UiModeManager uiModeManager = (UiModeManager) activity.getSystemService(Context.UI_MODE_SERVICE);
            Intent intent;
            // TV devices and non-TV tablets both open MoviesOneActivity; only devices that are
            // neither TV nor tablet open MoviesMobileActivity.
            if (HomeActivity.isTvDevice(uiModeManager, activity.displayMetrics.densityDpi)) {
                intent = new Intent(activity, MoviesOneActivity.class);
                activity.startActivity(intent);

            } else {
                if (!activity.isTablet) {
                    Intent intent2 = new Intent(activity, MoviesMobileActivity.class);
                    activity.startActivity(intent2);

                } else {
                    intent = new Intent(activity, MoviesOneActivity.class);
                    activity.startActivity(intent);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.hideConnectingIndicator();
        }
    }
}
