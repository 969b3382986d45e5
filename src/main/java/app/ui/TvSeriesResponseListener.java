package app.ui;

import com.android.volley.Response;
import com.dorbetor.m4kbox.TvSeriesOneActivity;

import org.json.JSONArray;

import d8.SeriesItem;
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
            JSONArray array = new JSONArray((String) response);
            SeriesStreamCache.streams.clear();
            for (int i = 0; i < array.length(); i++) {
                SeriesStreamCache.streams.add(SeriesItem.fromJson(array.getJSONObject(i)));
            }
            TvSeriesOneActivity.applySort(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
