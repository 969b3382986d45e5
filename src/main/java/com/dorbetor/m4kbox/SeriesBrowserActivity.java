package com.dorbetor.m4kbox;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import app.ui.AppConfig;
import app.ui.NameComparator;
import app.ui.ReverseNameComparator;
import app.ui.StackTraceErrorListener;
import d8.SeriesItem;
import d8.SeriesStreamCache;

/**
 * What the two series screens share: the categories and series the home screen loaded
 * (SeriesItem.categories without the hidden ones, SeriesStreamCache.streams), the series of the
 * chosen category in the order stored in stb_series_sort_Pref, and the seasons and episodes of
 * the chosen series, which the screen asks the portal for (get_series_info).
 */
public abstract class SeriesBrowserActivity extends FragmentActivity {
    public HashMap<String, String> requestParams;
    public ListView categoryList, seriesList, seasonList, episodeList;
    public String categoryId;
    /** Series of the chosen category, in the order shown. */
    public final Vector<SeriesItem> shownSeries = new Vector<>();
    /** The get_series_info "episodes" of the chosen series: season number to its episodes. */
    public JSONObject episodes = new JSONObject();
    public final Vector<String> seasons = new Vector<>();
    public final Vector<JSONObject> shownEpisodes = new Vector<>();

    public abstract int layout();

    /** A POST of requestParams to the portal. */
    public abstract Request seriesInfoRequest(String url, Response.Listener listener, Response.ErrorListener errorListener);

    /** The player screen of an episode. */
    public abstract Class<?> playerClass();

    /** Sets the click listeners of the sort dialog's boxes. */
    public abstract void wireSortBoxes(CheckBox ascending, CheckBox descending, CheckBox rating, CheckBox reset);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout());
        categoryList = findViewById(R.id.series_category_list);
        seriesList = findViewById(R.id.series_list);
        seasonList = findViewById(R.id.series_season_list);
        episodeList = findViewById(R.id.series_episode_list);
        Vector<String> names = new Vector<>();
        for (SeriesItem category : SeriesItem.categories) {
            names.add(category.name);
        }
        categoryList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showCategory(position);
            }
        });
        seriesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                loadSeriesInfo(shownSeries.get(position));
            }
        });
        seasonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showSeason(position);
            }
        });
        episodeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                playEpisode(shownEpisodes.get(position));
            }
        });
        findViewById(R.id.series_sort_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSortDialog();
            }
        });
        if (!SeriesItem.categories.isEmpty()) {
            showCategory(0);
        }
    }

    public final void showCategory(int position) {
        categoryId = SeriesItem.categories.get(position).categoryId;
        sortSeries();
        // No series is chosen in the new category: its seasons and episodes are emptied.
        showSeriesInfo("{}");
    }

    /** Lists the series of the chosen category in the stored order; the default is the portal's. */
    public final void sortSeries() {
        shownSeries.clear();
        for (SeriesItem series : SeriesStreamCache.streams) {
            if (series.categoryId.equals(categoryId)) {
                shownSeries.add(series);
            }
        }
        String order = getSharedPreferences("stb_series_sort_Pref", MODE_PRIVATE).getString("stb_series_sort_Pref_name", "stb_series_sort_default");
        if (order.equals("stb_series_sort_ascending")) {
            Collections.sort(shownSeries, new NameComparator());
        } else if (order.equals("stb_series_sort_descending")) {
            Collections.sort(shownSeries, new ReverseNameComparator());
        } else if (order.equals("stb_series_sort_rating")) {
            // Highest first; a rating that is no number ("n/a") goes last.
            Collections.sort(shownSeries, (a, b) -> Double.compare(number(b.rating), number(a.rating)));
        } else if (order.equals("stb_series_sort_latest")) {
            // added is the series' last_modified time in seconds: newest first.
            Collections.sort(shownSeries, (a, b) -> Double.compare(number(b.added), number(a.added)));
        }
        Vector<String> names = new Vector<>();
        for (SeriesItem series : shownSeries) {
            names.add(series.name);
        }
        seriesList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    public static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (Exception e) {
            return -1;
        }
    }

    /** Asks the portal for the seasons and episodes of the series. */
    public final void loadSeriesInfo(SeriesItem series) {
        requestParams = new HashMap<>();
        requestParams.put("username", AppConfig.username);
        requestParams.put("password", AppConfig.password);
        requestParams.put("action", "get_series_info");
        requestParams.put("series_id", series.seriesId);
        Volley.newRequestQueue(this).add(seriesInfoRequest(AppConfig.serverUrl + AppConfig.seriesApiPath, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                showSeriesInfo((String) response);
            }
        }, new StackTraceErrorListener()));
    }

    /** Lists the seasons of a get_series_info reply and the episodes of its first season. */
    public final void showSeriesInfo(String reply) {
        seasons.clear();
        try {
            // A series without episodes has "episodes":[], not an object.
            JSONObject info = new JSONObject(reply).optJSONObject("episodes");
            episodes = info == null ? new JSONObject() : info;
        } catch (Exception e) {
            e.printStackTrace();
            episodes = new JSONObject();
        }
        Vector<String> names = new Vector<>();
        for (Iterator<String> keys = episodes.keys(); keys.hasNext(); ) {
            seasons.add(keys.next());
            names.add(getString(R.string.series_season, seasons.lastElement()));
        }
        seasonList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        showSeason(0);
    }

    public final void showSeason(int position) {
        shownEpisodes.clear();
        JSONArray list = position < seasons.size() ? episodes.optJSONArray(seasons.get(position)) : null;
        Vector<String> names = new Vector<>();
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject episode = list.optJSONObject(i);
            shownEpisodes.add(episode);
            names.add(episode.optString("episode_num") + ". " + episode.optString("title"));
        }
        episodeList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    public final void playEpisode(JSONObject episode) {
        String url = AppConfig.serverUrl + "/series/" + AppConfig.username + "/" + AppConfig.password + "/"
                + episode.optString("id") + "." + episode.optString("container_extension");
        startActivity(new Intent(this, playerClass()).putExtra("url", url));
    }

    /** Four boxes, the stored order's checked. */
    public final void showSortDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.series_sort_dialog);
        CheckBox[] boxes = {dialog.findViewById(R.id.series_sort_ascending), dialog.findViewById(R.id.series_sort_descending),
                dialog.findViewById(R.id.series_sort_rating), dialog.findViewById(R.id.series_sort_default)};
        String[] orders = {"stb_series_sort_ascending", "stb_series_sort_descending", "stb_series_sort_rating", "stb_series_sort_default"};
        String order = getSharedPreferences("stb_series_sort_Pref", MODE_PRIVATE).getString("stb_series_sort_Pref_name", "stb_series_sort_default");
        for (int i = 0; i < boxes.length; i++) {
            boxes[i].setChecked(orders[i].equals(order));
        }
        wireSortBoxes(boxes[0], boxes[1], boxes[2], boxes[3]);
        dialog.show();
    }
}
