/*
 * TV variant of the series screen: the side-by-side layout, TvSeriesPostRequest for
 * get_series_info, a player picked from the settings, and one listener class per sort box. After
 * the base onCreate has filled the lists and shown the first category, it runs TvSeriesLoader.
 */
package com.dorbetor.m4kbox;

import android.content.Context;
import android.os.Bundle;
import android.widget.CheckBox;

import com.android.volley.Request;
import com.android.volley.Response;

import app.ui.SortAscendingClickListener;
import app.ui.SortRatingClickListener;
import app.ui.SortResetListener;
import app.ui.TvSeriesLoader;
import app.ui.TvSeriesPostRequest;
import app.ui.TvSeriesSortListener;

/**
 * Series screen of TV boxes and tablets: categories, series, seasons and episodes side by side.
 */
public class TvSeriesOneActivity extends SeriesBrowserActivity {
    /**
     * Static entry for the sort listeners: re-sorts the current category by the stored order.
     */
    public static void applySort(TvSeriesOneActivity activity) {
        activity.sortSeries();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the lists, their listeners and categoryId already exist.
        new TvSeriesLoader(this).run();
    }

    @Override
    public int layout() {
        return R.layout.activity_tv_series_one;
    }

    @Override
    public Request seriesInfoRequest(String url, Response.Listener listener, Response.ErrorListener errorListener) {
        return new TvSeriesPostRequest(this, url, listener, errorListener);
    }

    @Override
    public Class<?> playerClass() {
        return vodPlayer(this);
    }

    /** The VOD player chosen in the settings, for episodes and movies; there is no VLC one, so VLC plays in Exo. */
    public static Class<?> vodPlayer(Context context) {
        String player = context.getSharedPreferences("playerPreferences", MODE_PRIVATE).getString("appplayer", "vodexoplayer");
        // Only "vodandroidplayer" picks the Ijk player; the default "vodexoplayer" and every other
        // value pick Exo.
        return player.equals("vodandroidplayer") ? IjkTvSeriesPlayerActivity.class : ExoTvSeriesPlayerActivity.class;
    }

    @Override
    public void wireSortBoxes(CheckBox ascending, CheckBox descending, CheckBox rating, CheckBox reset) {
        // Each box's listener gets the activity and all four boxes, so it can clear the others and
        // re-sort through applySort.
        ascending.setOnClickListener(new SortAscendingClickListener(this, ascending, descending, rating, reset));
        descending.setOnClickListener(new TvSeriesSortListener(this, ascending, descending, rating, reset));
        rating.setOnClickListener(new SortRatingClickListener(this, ascending, descending, rating, reset));
        reset.setOnClickListener(new SortResetListener(this, ascending, descending, rating, reset));
    }
}
