package app.ui;

import com.android.volley.Response;
import com.dorbetor.m4kbox.TvSeriesOneActivity;

/**
 * Reply of the TvSeriesOneActivity loader.
 */
public final class TvSeriesResponseListener implements Response.Listener {
    public final TvSeriesOneActivity activity;

    public TvSeriesResponseListener(TvSeriesOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
    }
}
