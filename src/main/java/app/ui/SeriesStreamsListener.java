/*
 * Stores the get_series reply through SeriesStreamCache.replaceWith and hides the loading
 * indicator. It then opens TvSeriesOneActivity on a TV or tablet and TvSeriesMobileActivity
 * otherwise.
 */
package app.ui;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.dorbetor.m4kbox.HomeActivity;
import com.dorbetor.m4kbox.TvSeriesMobileActivity;
import com.dorbetor.m4kbox.TvSeriesOneActivity;

import d8.SeriesStreamCache;

/**
 * Keeps the series of the get_series reply, then opens the series screen suited to the device.
 */
public final class SeriesStreamsListener implements Response.Listener {
    public final HomeActivity activity;

    public SeriesStreamsListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        try {
            // If this throws, the catch skips the remaining steps, so the indicator stays shown
            // and no screen opens.
            SeriesStreamCache.replaceWith((String) response);
            activity.hideConnectingIndicator();
            UiModeManager uiModeManager = (UiModeManager) activity.getSystemService(Context.UI_MODE_SERVICE);
            // A TV check on the UI mode and screen density, or the activity's tablet flag, selects
            // the single-screen layout.
            boolean oneScreen = HomeActivity.isTvDevice(uiModeManager, activity.displayMetrics.densityDpi) || activity.isTablet;
            activity.startActivity(new Intent(activity, oneScreen ? TvSeriesOneActivity.class : TvSeriesMobileActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
