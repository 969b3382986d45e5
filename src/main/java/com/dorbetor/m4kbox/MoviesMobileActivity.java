/*
 * Phone movie browser. The category list is built from VodItem.categories; picking a category
 * refills movies and movieNames through MoviesOneActivity.moviesOf, which filters MovieItem.items
 * and sorts them by the stored preference. The movies adapter is built on movieNames itself, so
 * reloadMovies refreshes it in place instead of creating a new adapter. The sort dialog writes the
 * same stb_sort_Pref key as the TV screen. List positions index straight into VodItem.categories
 * and movies, so those must stay in the same order as their adapters.
 */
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

import java.util.Vector;

import app.ui.MoviesSortAscendingListener;
import app.ui.MoviesSortDescendingListener;
import app.ui.MoviesSortRatingListener;
import d8.MovieItem;
import d8.VodItem;

/**
 * Movies on phones: the categories and the movies of the chosen one; a movie plays in
 * VlcMoviesMobileActivity.
 */
public class MoviesMobileActivity extends FragmentActivity {
    public ListView categoriesList, moviesList;
    /**
     * Null until a category is picked, or until the first one is taken in onCreate.
     */
    public String categoryId;
    /**
     * Parallel to movieNames: index i in one is index i in the other, which the movie click relies
     * on.
     */
    public final Vector<MovieItem> movies = new Vector<>();
    public final Vector<String> movieNames = new Vector<>();
    public ArrayAdapter<String> moviesAdapter;

    /** Lists the movies of the chosen category again, in the order of the stored sort. */
    public static void reloadMovies(MoviesMobileActivity activity) {
        // Cleared and refilled in place because both vectors are final and movieNames backs the
        // adapter.
        activity.movies.clear();
        activity.movies.addAll(MoviesOneActivity.moviesOf(activity, activity.categoryId));
        activity.movieNames.clear();
        for (MovieItem item : activity.movies) {
            activity.movieNames.add(item.name);
        }
        // The adapter holds movieNames itself, so notifying it is enough to redraw the list.
        activity.moviesAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movies_mobile);
        categoriesList = findViewById(R.id.movies_categories_lv);
        moviesList = findViewById(R.id.movies_lv);
        categoriesList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, MoviesOneActivity.categoryNames()));
        moviesAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, movieNames);
        moviesList.setAdapter(moviesAdapter);
        categoriesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into VodItem.categories because the adapter was
                // filled from it in the same order.
                categoryId = VodItem.categories.get(position).categoryId;
                reloadMovies(MoviesMobileActivity.this);
            }
        });
        moviesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MovieItem item = movies.get(position);
                Intent intent = new Intent(MoviesMobileActivity.this, VlcMoviesMobileActivity.class);
                // VlcMoviesMobileActivity receives the stream address as "mediaUrl" and the title
                // as "name".
                intent.putExtra("mediaUrl", item.streamUrl());
                intent.putExtra("name", item.name);
                startActivity(intent);
            }
        });
        findViewById(R.id.movies_sort_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSortDialog();
            }
        });
        // With no categories loaded, the movie list starts empty.
        if (!VodItem.categories.isEmpty()) {
            categoryId = VodItem.categories.get(0).categoryId;
            reloadMovies(this);
        }
    }

    public final void showSortDialog() {
        Dialog dialog = new Dialog(this, android.R.style.Theme_Holo_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.movies_sort_dialog);
        // Box order here is ascending, descending, rating, latest; this dialog has no default box.
        final CheckBox[] boxes = MoviesOneActivity.sortBoxes(dialog, new int[]{R.string.sort_ascending, R.string.sort_descending, R.string.sort_rating, R.string.sort_latest},
                new String[]{"stb_sort_ascending", "stb_sort_descending", "stb_sort_rating", "stb_sort_latest"});
        boxes[0].setOnClickListener(new MoviesSortAscendingListener(this, boxes[0], boxes[1], boxes[2], boxes[3]));
        boxes[1].setOnClickListener(new MoviesSortDescendingListener(this, boxes[0], boxes[1], boxes[2], boxes[3]));
        boxes[2].setOnClickListener(new MoviesSortRatingListener(this, boxes[0], boxes[1], boxes[2], boxes[3]));
        // The newest first, the order a new install starts with (HomeActivity stores it).
        boxes[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unchecks all boxes, including the one tapped; sortBoxes checks the stored choice
                // again the next time the dialog opens.
                for (CheckBox box : boxes) {
                    box.setChecked(false);
                }
                // commit stores the value synchronously, and reloadMovies then reads it back
                // through moviesOf.
                getSharedPreferences("stb_sort_Pref", MODE_PRIVATE).edit().putString("stb_sort_Pref_name", "stb_sort_latest").commit();
                reloadMovies(MoviesMobileActivity.this);
            }
        });
        dialog.show();
    }
}
