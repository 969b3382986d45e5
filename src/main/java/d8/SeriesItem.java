/*
 * Reads one portal entry into a SeriesItem, whether it describes a series category or a series.
 * optString turns missing keys into empty strings. fromJson adds the item to no list;
 * SeriesStreamCache and the users of categories do that themselves.
 */
package d8;

import java.util.Vector;

import org.json.JSONObject;

import model.MediaEntry;

/**
 * A series category (get_series_categories) or a series (get_series) of the portal;
 * {@link #categories} holds the categories the series screens list.
 */
public class SeriesItem extends MediaEntry {
    public static final Vector<SeriesItem> categories = new Vector<>();

    public String seriesId;
    public String plot;
    public String cast;
    public String director;
    public String genre;
    public String releaseDate;

    public static SeriesItem fromJson(JSONObject json) {
        SeriesItem item = new SeriesItem();
        item.categoryId = json.optString("category_id");
        // The key's presence decides, so a category_name that is present but empty still wins over
        // name.
        item.name = json.has("category_name") ? json.optString("category_name") : json.optString("name");
        item.title = item.name;
        item.seriesId = json.optString("series_id");
        item.icon = json.optString("cover");
        item.rating = json.optString("rating");
        // For series, the list's "added" value comes from last_modified.
        item.added = json.optString("last_modified");
        item.plot = json.optString("plot");
        item.cast = json.optString("cast");
        item.director = json.optString("director");
        item.genre = json.optString("genre");
        item.releaseDate = json.optString("releaseDate");
        return item;
    }
}
