package com.dorbetor.m4kbox;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.Vector;

import app.ui.AppConfig;
import app.ui.CategoryResponseListener;
import app.ui.DataCache;
import app.ui.HideCatErrorListener;
import app.ui.HideCatPostRequest;
import d8.MovieItem;
import x7.VodDb;

/**
 * Manage categories (TV and tablet): lists the portal's live, movie or series categories with a
 * check box each; a ticked category is hidden, i.e. its AppConfig.portalId + category id is in the
 * x7.VodDb table that the loader of its kind leaves out.
 */
public class HideCatActivity extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /** Per kind (live, movies, series): the hidden-category table and the portal action. */
    public static final String[] TABLES = {"catptable", "movieptable", "seriesptable"};
    public static final String[] ACTIONS = {"get_live_categories", "get_vod_categories", "get_series_categories"};

    public Vector<String> categories = new Vector<>();
    /**
     * Ids of the categories, in the order of their names in categories: the response listeners
     * collect only the names, so the ids are read from the same reply here.
     */
    public Vector<String> categoryIds = new Vector<>();
    /** The hidden ids of the kind shown, as the list was last filled. */
    public Vector<String> hiddenIds = new Vector<>();
    public HashMap<String, String> params;
    public int kind = 0;
    public Button[] kindButtons;
    public ListView categoryList;
    public View progress;

    public void hideProgress() {
        progress.setVisibility(View.GONE);
    }

    /** Shows the categories, ticking the hidden ones. */
    public static void refreshList(HideCatActivity activity) {
        activity.hiddenIds.clear();
        activity.hiddenIds.addAll(new VodDb(activity).getIds(TABLES[activity.kind]));
        activity.categoryList.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_multiple_choice, activity.categories));
        for (int i = 0; i < activity.categoryIds.size(); i++) {
            activity.categoryList.setItemChecked(i, activity.hiddenIds.contains(AppConfig.portalId + activity.categoryIds.get(i)));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hide_cat);
        kindButtons = new Button[]{findViewById(R.id.hide_live_btn), findViewById(R.id.hide_movies_btn), findViewById(R.id.hide_series_btn)};
        for (Button button : kindButtons) {
            button.setOnClickListener(this);
        }
        progress = findViewById(R.id.hide_cat_progress);
        categoryList = findViewById(R.id.hide_cat_lv);
        categoryList.setOnItemClickListener(this);
        loadCategories();
    }

    /** A kind button: lists that kind's categories. */
    @Override
    public void onClick(View view) {
        for (int i = 0; i < kindButtons.length; i++) {
            if (kindButtons[i] == view) {
                kind = i;
            }
        }
        loadCategories();
    }

    /** A category: the list has already toggled its tick, which is saved as hidden or shown. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String hiddenId = AppConfig.portalId + categoryIds.get(position);
        if (categoryList.isItemChecked(position)) {
            new VodDb(this).addId(TABLES[kind], hiddenId);
        } else {
            new VodDb(this).removeId(TABLES[kind], hiddenId);
        }
        // The Movies and Series tiles load their lists again at the next tap, as the choice now says.
        DataCache.reset();
        MovieItem.items.clear();
    }

    public void loadCategories() {
        // The button of the kind shown is disabled, which also marks it.
        for (int i = 0; i < kindButtons.length; i++) {
            kindButtons[i].setEnabled(i != kind);
        }
        categories.clear();
        categoryIds.clear();
        categoryList.setAdapter(null);
        progress.setVisibility(View.VISIBLE);
        params = new HashMap<>();
        params.put("username", AppConfig.username);
        params.put("password", AppConfig.password);
        params.put("action", ACTIONS[kind]);
        send(AppConfig.serverUrl + AppConfig.playerApiPath);
    }

    protected void send(String url) {
        Volley.newRequestQueue(this).add(new HideCatPostRequest(this, url, withIds(new CategoryResponseListener(this)), new HideCatErrorListener(this)));
    }

    /** Reads the ids of a reply into categoryIds, then hands the reply on to the listener. */
    public final Response.Listener withIds(final Response.Listener listener) {
        return new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                categoryIds.clear();
                try {
                    JSONArray array = new JSONArray((String) response);
                    for (int i = 0; i < array.length(); i++) {
                        categoryIds.add(array.getJSONObject(i).getString("category_id"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                listener.onResponse(response);
            }
        };
    }
}
