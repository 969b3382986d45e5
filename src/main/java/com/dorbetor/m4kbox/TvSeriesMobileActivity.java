/*
 * Phone variant of the series screen: it supplies the layout, a plain StringRequest POST for
 * get_series_info, the Ijk phone player, and the sort boxes. Descending goes to
 * TvSeriesSortDescendingListener; the other three use the inner SortBoxListener, which stores its
 * order and re-sorts through reloadSeries.
 */
package com.dorbetor.m4kbox;

import android.view.View;
import android.widget.CheckBox;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

import app.ui.TvSeriesSortDescendingListener;

/**
 * Series screen of phones: the same lists one above the other; episodes play in the phone player.
 */
public class TvSeriesMobileActivity extends SeriesBrowserActivity {
    /**
     * Re-reads the stored order and rebuilds the series list for the current categoryId.
     */
    public static void reloadSeries(TvSeriesMobileActivity activity) {
        activity.sortSeries();
    }

    @Override
    public int layout() {
        return R.layout.activity_tv_series_mobile;
    }

    @Override
    public Request seriesInfoRequest(String url, Response.Listener listener, Response.ErrorListener errorListener) {
        // getParams is read when Volley sends the request, so the form body is the requestParams
        // map that loadSeriesInfo filled just before queuing it.
        return new StringRequest(Request.Method.POST, url, listener, errorListener) {
            @Override
            public Map<String, String> getParams() {
                return requestParams;
            }
        };
    }

    @Override
    public Class<?> playerClass() {
        return IjkSeriesMobilePlayerActivity.class;
    }

    @Override
    public void wireSortBoxes(CheckBox ascending, CheckBox descending, CheckBox rating, CheckBox reset) {
        descending.setOnClickListener(new TvSeriesSortDescendingListener(this, ascending, descending, rating, reset));
        ascending.setOnClickListener(new SortBoxListener("stb_series_sort_ascending", ascending, descending, rating, reset));
        rating.setOnClickListener(new SortBoxListener("stb_series_sort_rating", ascending, descending, rating, reset));
        // "stb_series_sort_default" matches none of sortSeries' branches, so this box leaves the
        // series in the portal's order.
        reset.setOnClickListener(new SortBoxListener("stb_series_sort_default", ascending, descending, rating, reset));
    }

    /** The other boxes, as the descending one: clear all four, store the order and re-sort. */
    public final class SortBoxListener implements View.OnClickListener {
        public final String order;
        public final CheckBox[] boxes;

        public SortBoxListener(String order, CheckBox... boxes) {
            this.order = order;
            this.boxes = boxes;
        }

        @Override
        public void onClick(View view) {
            // All four boxes are cleared, the tapped one too; the next showSortDialog checks the
            // stored order again.
            for (CheckBox box : boxes) {
                box.setChecked(false);
            }
            // Committed before re-sorting, because sortSeries reads the order from these
            // preferences.
            getSharedPreferences("stb_series_sort_Pref", MODE_PRIVATE).edit().putString("stb_series_sort_Pref_name", order).commit();
            reloadSeries(TvSeriesMobileActivity.this);
        }
    }
}
