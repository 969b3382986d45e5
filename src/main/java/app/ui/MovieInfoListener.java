/*
 * Parses a movie-detail JSON string, copies nine fields from its info object into
 * MoviesOneActivity, then displays them. Each field falls back to "n/a" when its key is missing.
 * The stored values are read back from the activity to load the poster with Glide, set the text
 * views and set the rating bar. A parse failure, such as a reply without info, is printed and
 * skips every update. The poster, name and rating steps each catch their own exceptions.
 */
package app.ui;

import android.util.Log;

import com.dorbetor.m4kbox.MoviesOneActivity;
import com.dorbetor.m4kbox.R;

import org.json.JSONObject;
import com.android.volley.Response;
import com.bumptech.glide.Glide;

public final class MovieInfoListener implements Response.Listener {
    public final MoviesOneActivity activity;

    public MovieInfoListener(MoviesOneActivity moviesOneActivity) {
        this.activity = moviesOneActivity;
    }

    @Override
    public final void onResponse(Object response) {
        String json = (String) response;
        try {
            JSONObject root = new JSONObject(json);

            // getJSONObject throws when info is absent or is not an object. The outer catch then
            // runs before any activity field has changed.
            JSONObject info = root.getJSONObject("info");
            if (info.has("movie_image")) {
                // getString returns non-string JSON values as text, so a numeric field is stored
                // as its digits.
                this.activity.movieImage = info.getString("movie_image");
            } else {
                this.activity.movieImage = "n/a";
            }

            if (info.has("genre")) {
                this.activity.genre = info.getString("genre");
            } else {
                this.activity.genre = "n/a";
            }

            if (info.has("plot")) {
                this.activity.plot = info.getString("plot");
            } else {
                this.activity.plot = "n/a";
            }

            if (info.has("cast")) {
                this.activity.cast = info.getString("cast");
            } else {
                this.activity.cast = "n/a";
            }

            if (info.has("rating")) {
                this.activity.rating = info.getString("rating");
            } else {
                this.activity.rating = "n/a";
            }

            if (info.has("director")) {
                this.activity.director = info.getString("director");
            } else {
                this.activity.director = "n/a";
            }

            if (info.has("releasedate")) {
                this.activity.releaseDate = info.getString("releasedate");
            } else {
                this.activity.releaseDate = "n/a";
            }

            if (info.has("duration")) {
                this.activity.duration = info.getString("duration");
            } else {
                this.activity.duration = "n/a";
            }

            if (info.has("age")) {
                this.activity.age = info.getString("age");
            } else {
                this.activity.age = "n/a";
            }

            try {
                // Null, empty or the "n/a" fallback all show the bundled placeholder. Any other
                // value is loaded as a URL, with that placeholder shown until the image arrives.
                if (this.activity.movieImage == null || this.activity.movieImage.isEmpty() || this.activity.movieImage.equalsIgnoreCase("n/a")) {
                    Glide.with(this.activity).load(R.drawable.placeholderblue1).into(this.activity.posterImage);
                } else {
                    Glide.with(this.activity).load(this.activity.movieImage).placeholder(R.drawable.placeholderblue1).into(this.activity.posterImage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                // movieName is not set by this listener, so this shows whatever the activity
                // already holds.
                this.activity.movieNameText.setText(this.activity.movieName);
            } catch (Exception e) {
                e.printStackTrace();
            }


            // These text updates have no inner catch: one failing here skips the rest and the
            // rating step.
            this.activity.ageText.setText("" + this.activity.age);
            this.activity.genreText.setText(this.activity.genre);
            this.activity.releaseDateText.setText(this.activity.releaseDate);
            this.activity.durationText.setText(this.activity.duration);
            this.activity.directorText.setText("" + this.activity.director);
            this.activity.castText.setText("" + this.activity.cast);
            this.activity.plotText.setText(this.activity.plot);


            try {

                Log.d("MoviesOneActivity", "onCreateView: " + this.activity.rating);

                // null is tested before isEmpty to avoid a NullPointerException. The literal text
                // null and "N/A" in any letter case, which matches the fallback, also give zero
                // stars.
                if (this.activity.rating == null || "null".equals(this.activity.rating) || this.activity.rating.isEmpty()) {
                    this.activity.ratingBar.setRating(0);
                } else if (this.activity.rating.equalsIgnoreCase("N/A")) {
                    this.activity.ratingBar.setRating(0);
                } else {
                    // ratings arrive on a 10-point scale, the bar shows 5 stars
                    float rat = Float.parseFloat(this.activity.rating) / 2;
                    // For example, "7.4" parses to 7.4 and halves to 3.7 stars. Text that is not a
                    // number throws NumberFormatException, which is caught below, and the bar
                    // keeps its previous rating.
                    Log.d("MoviesOneActivity", "onCreateView: " + rat);
                    this.activity.ratingBar.setRating(rat);
                }


            } catch (Exception e) {

                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
