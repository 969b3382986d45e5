/*
 * Builds MovieItem objects from portal JSON and keeps two static registries, by title and by id
 * string, that parseMovie uses to skip duplicate titles. Several inherited fields hold portal
 * values: rating holds the play command, year the category id, url the description, summary the id
 * string and selected the censored flag. A parsed movie whose category is already in
 * Category.categoriesById is appended to that category's movie list.
 */
package app.ui;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MovieItem extends ListItem {
    public String protocol;
    public String director = "";
    public String actors = "";
    public String time = "";
    public String year2 = "";
    public String age = "";
    public String rating2 = "";
    public int hasFiles;
    public String added = "";
    public ArrayList series = new ArrayList();
    public String extraInfo = "";
    /**
     * Shared across all parses. parseMovie checks moviesByName before registering, and a duplicate
     * title is rejected unless includeDuplicate is set.
     */
    public static HashMap moviesByName = new HashMap();
    public static HashMap moviesById = new HashMap();

    public final boolean isLocalStream() {
        if (this.protocol != null && this.protocol.equalsIgnoreCase("custom")) {
            return true;
        } else {
            return (!this.rating.startsWith("http://"))
                    && (!this.rating.startsWith("https://"))
                    && (!this.rating.startsWith("rtmp://"))
                    && (!this.rating.startsWith("rtsp://"));
        }
    }

    public static MovieItem parseMovie(JSONObject movieJson, String serverHost, boolean includeDuplicate) {
        MovieItem movie = new MovieItem();

        try {
            movie.index = Integer.parseInt(movieJson.getString("id"));
            String cmd = movieJson.getString("cmd");
            // Only the part after the first space of the command is kept.
            int spaceIdx = cmd.indexOf(" ");
            // Only text after the first space is kept: "a b c" gives "b c". A command with no
            // space, or one starting with a space (index 0), is kept whole.
            movie.rating = spaceIdx > 0 ? cmd.substring(spaceIdx + 1) : cmd;
            movie.year = movieJson.has("category_id")
                    ? movieJson.getString("category_id")
                    : movieJson.getString("genre_id");
            movie.title = movieJson.getString("name");

            // The duplicate check runs before the other fields are read. A duplicate title returns
            // null and registers nothing.
            if (!includeDuplicate && moviesByName.containsKey(movie.title)) {
                return null;
            }

            movie.url = movieJson.getString("description");

            String imgUrl = movieJson.getString("screenshot_uri");
            // A relative path such as "/img/1.jpg" becomes ServerConfig.scheme + "://" +
            // serverHost + "/img/1.jpg".
            movie.image = (imgUrl.startsWith("http://") || imgUrl.startsWith("https://"))
                    ? imgUrl
                    : ServerConfig.scheme + "://" + serverHost + imgUrl;

            movie.summary = movieJson.getString("id");
            if (movieJson.has("director")) {
                movie.director = movieJson.getString("director");
            }

            if (movieJson.has("actors")) {
                movie.actors = movieJson.getString("actors");
            }

            if (movieJson.has("age")) {
                movie.age = movieJson.getString("age");
            }

            if (movieJson.has("year")) {
                movie.year2 = movieJson.getString("year");
            }

            if (movieJson.has("time")) {
                movie.time = movieJson.getString("time");
            }

            // rating_imdb wins when both ratings are present; otherwise tmdb_rating is used, and
            // if neither exists rating2 stays empty.
            if (movieJson.has("rating_imdb")) {
                movie.rating2 = movieJson.getString("rating_imdb");
            } else if (movieJson.has("tmdb_rating")) {
                movie.rating2 = movieJson.getString("tmdb_rating");
            }

            if (movieJson.has("rating_mpaa")) {
                movieJson.getString("rating_mpaa");
            }

            if (movieJson.has("added")) {
                movie.added = movieJson.getString("added");
            }

            if (movieJson.has("has_files")) {
                movie.hasFiles = movieJson.getInt("has_files");
            }

            if (movieJson.has("series")) {
                try {
                    ArrayList seriesList = new ArrayList();
                    JSONArray seriesArray = movieJson.getJSONArray("series");

                    // Items are copied back to front, so ["1","2","3"] becomes [3, 2, 1]. On a
                    // JSONException, series keeps its empty default.
                    for (int i = seriesArray.length() - 1; i >= 0; i--) {
                        seriesList.add(seriesArray.getString(i));
                    }

                    movie.series = seriesList;
                } catch (JSONException e) {
                }
            }

            // censored must exist and parse as an int. Otherwise the outer catch returns the movie
            // unregistered, with protocol still unset.
            if (Integer.parseInt(movieJson.getString("censored")) == 1) {
                movie.selected = true;
            } else {
                movie.selected = false;
            }

            movie.protocol = movieJson.getString("protocol").trim();

            try {
                if (movieJson.has("kinopoisk_id")) {
                    movieJson.getString("kinopoisk_id");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs last inside the try, so a movie is added to its category only when every read
            // above succeeded.
            Category category = (Category) Category.categoriesById.get(movie.year);
            if (category != null) {
                movie.genre = category.name;
                category.movies.add(movie);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An error returns the partly filled movie rather than null. It is never put in either
            // registry.
            return movie;
        }

        try {
            // With includeDuplicate set, a repeated title replaces the earlier entry in
            // moviesByName.
            moviesByName.put(movie.title, movie);
        } catch (Exception e) {
            return null;
        }

        try {
            moviesById.put(movie.summary, movie);
        } catch (Exception e) {
        }

        return movie;
    }

}
