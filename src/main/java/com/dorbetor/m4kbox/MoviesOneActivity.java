package com.dorbetor.m4kbox;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;
import java.util.Vector;

public class MoviesOneActivity extends FragmentActivity {
    public String movieImage, genre, plot, cast, rating, director, releaseDate, duration, age, movieName;
    public ImageView posterImage;
    public TextView movieNameText, ageText, genreText, releaseDateText, durationText, directorText, castText, plotText;
    public android.widget.RatingBar ratingBar;
    public HashMap<String, String> requestParams;

    public static void applySort(MoviesOneActivity activity) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
