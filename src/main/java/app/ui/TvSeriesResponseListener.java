package app.ui;

import com.android.volley.Response;
import com.dorbetor.m4kbox.TvSeriesOneActivity;

import d8.SeriesStreamCache;

/**
 * Reply of the TvSeriesOneActivity loader: a series list of the get_series shape, which takes the
 * place of the series the home screen loaded; the shown list is sorted again.
 */
public final class TvSeriesResponseListener implements Response.Listener {
    public final TvSeriesOneActivity activity;

    public TvSeriesResponseListener(TvSeriesOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        try {
            SeriesStreamCache.replaceWith((String) response);
            TvSeriesOneActivity.applySort(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
