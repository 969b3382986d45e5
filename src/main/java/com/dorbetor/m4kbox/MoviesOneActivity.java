/*
 * TV and tablet movie browser with three panes. Picking a category sets categoryId, and applySort
 * refills movies and movieNames through moviesOf, which filters MovieItem.items by category and
 * orders them by the stb_sort_Pref preference; MoviesMobileActivity uses the same static helpers.
 * Picking a movie sends a get_vod_info request whose listener receives this activity. The play
 * control opens the activity chosen by TvSeriesOneActivity.vodPlayer and passes it the stream URL.
 */
package com.dorbetor.m4kbox;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.Volley;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Vector;

import app.ui.AppConfig;
import app.ui.MovieErrorListener;
import app.ui.MovieInfoListener;
import app.ui.MovieRequest;
import app.ui.MoviesLoader;
import app.ui.NameComparator;
import app.ui.StbSortDefaultListener;
import app.ui.StbSortLatestListener;
import app.ui.ReverseMovieNameComparator;
import d8.MovieItem;
import d8.VodItem;

/**
 * Movies on TV boxes and tablets: the categories, the movies of the chosen one and the details of
 * the chosen movie.
 */
public class MoviesOneActivity extends FragmentActivity {
    /**
     * showMovie sets movieName; no other value in this line is assigned in this class.
     */
    public String movieImage, genre, plot, cast, rating, director, releaseDate, duration, age, movieName;
    public ImageView posterImage;
    public TextView movieNameText, ageText, genreText, releaseDateText, durationText, directorText, castText, plotText;
    public android.widget.RatingBar ratingBar;
    /**
     * Built afresh by showMovie for each movie picked.
     */
    public HashMap<String, String> requestParams;

    public ListView categoriesList, moviesList;
    /** Category whose movies are listed; movies holds them in the order shown. */
    public String categoryId;
    /**
     * Final and cleared in place: the adapter holds movieNames, and movies stays index-aligned
     * with it for the click handler.
     */
    public final Vector<MovieItem> movies = new Vector<>();
    public final Vector<String> movieNames = new Vector<>();
    public ArrayAdapter<String> moviesAdapter;
    /** The movie whose details are shown, which the play control plays. */
    public MovieItem movie;

    /** Lists the movies of the chosen category again, in the order of the stored sort. */
    public static void applySort(MoviesOneActivity activity) {
        // Both vectors are rebuilt together, so row i of the list is still movies.get(i).
        activity.movies.clear();
        activity.movies.addAll(moviesOf(activity, activity.categoryId));
        activity.movieNames.clear();
        for (MovieItem item : activity.movies) {
            activity.movieNames.add(item.name);
        }
        // Notifies the adapter that onCreate built on movieNames.
        activity.moviesAdapter.notifyDataSetChanged();
    }

    /**
     * The movies of a category, ordered as stb_sort_Pref says: stb_sort_default keeps the portal's
     * order, latest puts the newest added first, rating the best rated first. Shared with the
     * phone screen, which writes the same preference.
     */
    public static Vector<MovieItem> moviesOf(Context context, String categoryId) {
        // Filters first, so only this category's items are sorted; a null or unknown categoryId
        // gives an empty list.
        Vector<MovieItem> list = new Vector<>();
        for (MovieItem item : MovieItem.items) {
            if (item.categoryId.equals(categoryId)) {
                list.add(item);
            }
        }
        // With nothing stored the default is stb_sort_latest, so a fresh install lists the newest
        // first. stb_sort_default, and any other value, matches no branch and keeps the order of
        // MovieItem.items.
        String sort = context.getSharedPreferences("stb_sort_Pref", MODE_PRIVATE).getString("stb_sort_Pref_name", "stb_sort_latest");
        if (sort.equals("stb_sort_ascending")) {
            Collections.sort(list, new NameComparator());
        } else if (sort.equals("stb_sort_descending")) {
            Collections.sort(list, new ReverseMovieNameComparator());
        } else if (sort.equals("stb_sort_latest")) {
            Collections.sort(list, new Comparator<MovieItem>() {
                @Override
                public int compare(MovieItem a, MovieItem b) {
                    // Comparing b before a sorts in descending order: added "200" comes before
                    // "150". Collections.sort is stable, so ties, including unparsable values read
                    // as 0, keep their portal order.
                    return Double.compare(number(b.added), number(a.added));
                }
            });
        } else if (sort.equals("stb_sort_rating")) {
            Collections.sort(list, new Comparator<MovieItem>() {
                @Override
                public int compare(MovieItem a, MovieItem b) {
                    // The same descending order for ratings: "7.5" before "6", and a missing
                    // rating, read as 0, after both.
                    return Double.compare(number(b.rating), number(a.rating));
                }
            });
        }
        return list;
    }

    /** Names of the movie categories the screens list, in their order. */
    static Vector<String> categoryNames() {
        // Built in VodItem.categories order, so list position i is category i, which the click
        // handlers rely on.
        Vector<String> names = new Vector<>();
        for (VodItem category : VodItem.categories) {
            names.add(category.name);
        }
        return names;
    }

    /** "added" and "rating" as numbers; "n/a", empty and the like count as 0, i.e. last. */
    static double number(String value) {
        // Catches Exception rather than only NumberFormatException, so a null value also gives 0.
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movies_one);
        categoriesList = findViewById(R.id.movies_categories_lv);
        moviesList = findViewById(R.id.movies_lv);
        posterImage = findViewById(R.id.movie_poster);
        movieNameText = findViewById(R.id.movie_name);
        ageText = findViewById(R.id.movie_age);
        genreText = findViewById(R.id.movie_genre);
        releaseDateText = findViewById(R.id.movie_release_date);
        durationText = findViewById(R.id.movie_duration);
        directorText = findViewById(R.id.movie_director);
        castText = findViewById(R.id.movie_cast);
        plotText = findViewById(R.id.movie_plot);
        ratingBar = findViewById(R.id.movie_rating);

        // The categories adapter gets its own names vector, while the movies adapter shares
        // movieNames so applySort can refresh it in place.
        categoriesList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, categoryNames()));
        moviesAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, movieNames);
        moviesList.setAdapter(moviesAdapter);
        categoriesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showCategory(position);
            }
        });
        moviesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showMovie(movies.get(position));
            }
        });
        findViewById(R.id.movies_sort_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSortDialog();
            }
        });
        findViewById(R.id.movie_play_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing plays until a movie has been picked, because movie starts as null.
                if (movie != null) {
                    // Sends the URL as "url", the extra the episode players read in onStart.
                    startActivity(new Intent(MoviesOneActivity.this, TvSeriesOneActivity.vodPlayer(MoviesOneActivity.this)).putExtra("url", movie.streamUrl()));
                }
            }
        });
        // With no categories yet, both lists start empty.
        if (!VodItem.categories.isEmpty()) {
            showCategory(0);
        }
        // The loader's address is one of the app's hidden strings; its reply adds to the lists.
        new Handler(Looper.getMainLooper()).post(new MoviesLoader(this));
    }

    public final void showCategory(int position) {
        // The position indexes VodItem.categories directly, matching the order categoryNames used.
        categoryId = VodItem.categories.get(position).categoryId;
        applySort(this);
    }

    /** Asks the portal for the movie's details; MovieInfoListener fills the views with them. */
    public final void showMovie(MovieItem item) {
        // movie changes at once, so the play control plays the new pick even before its details
        // arrive.
        movie = item;
        movieName = item.name;
        requestParams = new HashMap<>();
        requestParams.put("username", AppConfig.username);
        requestParams.put("password", AppConfig.password);
        // The get_vod_info action with vod_id set to the movie's streamId asks the portal for this
        // one movie.
        requestParams.put("action", "get_vod_info");
        requestParams.put("vod_id", item.streamId);
        MovieRequest request = new MovieRequest(this, AppConfig.serverUrl + AppConfig.playerApiPath, new MovieInfoListener(this), new MovieErrorListener());
        // Sets a 10 s timeout per attempt and keeps Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Not cached, so each pick asks the portal again.
        request.setShouldCache(false);
        Volley.newRequestQueue(this).add(request);
    }

    public final void showSortDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Holo_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.movies_sort_dialog);
        // Box order here is default, latest, ascending, descending; the rating sort is offered
        // only on the phone screen.
        final CheckBox[] boxes = sortBoxes(dialog, new int[]{R.string.sort_default, R.string.sort_latest, R.string.sort_ascending, R.string.sort_descending},
                new String[]{"stb_sort_default", "stb_sort_latest", "stb_sort_ascending", "stb_sort_descending"});
        boxes[0].setOnClickListener(new StbSortDefaultListener(this, boxes[0], boxes[1], boxes[2], boxes[3]));
        boxes[1].setOnClickListener(new StbSortLatestListener(this, boxes[0], boxes[1], boxes[2], boxes[3]));
        boxes[2].setOnClickListener(new SortBoxListener("stb_sort_ascending", boxes));
        boxes[3].setOnClickListener(new SortBoxListener("stb_sort_descending", boxes));
        dialog.show();
    }

    /** The four boxes of the sort dialog with their texts, the stored choice checked. */
    public static CheckBox[] sortBoxes(Dialog dialog, int[] texts, String[] values) {
        // Uses the same default as moviesOf, so with nothing stored the "latest" box shows as
        // checked.
        String sort = dialog.getContext().getSharedPreferences("stb_sort_Pref", MODE_PRIVATE).getString("stb_sort_Pref_name", "stb_sort_latest");
        int[] ids = {R.id.sort_box1, R.id.sort_box2, R.id.sort_box3, R.id.sort_box4};
        CheckBox[] boxes = new CheckBox[4];
        // Expects exactly four texts and four values, matching the four box ids.
        for (int i = 0; i < 4; i++) {
            boxes[i] = dialog.findViewById(ids[i]);
            boxes[i].setText(texts[i]);
            // Checks only the box whose value equals the stored choice; an unknown value leaves
            // all four unchecked.
            boxes[i].setChecked(sort.equals(values[i]));
        }
        return boxes;
    }

    /** The name sorts, which have no listener of their own here: like StbSortLatestListener. */
    final class SortBoxListener implements View.OnClickListener {
        /**
         * The preference value this box stores when tapped.
         */
        final String value;
        final CheckBox[] boxes;

        SortBoxListener(String value, CheckBox[] boxes) {
            this.value = value;
            this.boxes = boxes;
        }

        @Override
        public void onClick(View view) {
            // Unchecks all four boxes, including the one tapped; sortBoxes checks the stored
            // choice again the next time the dialog opens.
            for (CheckBox box : boxes) {
                box.setChecked(false);
            }
            // commit stores the value synchronously, and applySort then reads it back through
            // moviesOf.
            getSharedPreferences("stb_sort_Pref", MODE_PRIVATE).edit().putString("stb_sort_Pref_name", value).commit();
            // Reorders the current category's list right away while the dialog stays open.
            applySort(MoviesOneActivity.this);
        }
    }
}
