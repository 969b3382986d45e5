/*
 * Turns one get_vod_streams entry into a movie and appends it to the shared list. The movie's play
 * address is built from the current login each time it is asked for.
 */
package d8;

import java.util.Vector;

import org.json.JSONObject;

import app.ui.AppConfig;
import model.MediaEntry;

/**
 * A movie of the portal's get_vod_streams reply; every movie read is kept in {@link #items}.
 */
public class MovieItem extends MediaEntry {
    public static final Vector<MovieItem> items = new Vector<>();

    public String streamId;
    public String extension;

    public static MovieItem fromJson(JSONObject json) {
        MovieItem item = new MovieItem();
        item.name = json.optString("name");
        item.title = item.name;
        item.streamId = json.optString("stream_id");
        item.categoryId = json.optString("category_id");
        item.icon = json.optString("stream_icon");
        item.rating = json.optString("rating");
        item.added = json.optString("added");
        // Entries without container_extension play as ".mp4".
        item.extension = json.optString("container_extension", "mp4");
        // Every call appends, so reading the same reply twice lists each movie twice.
        items.add(item);
        return item;
    }

    public String streamUrl() {
        // Built at call time, so a changed login changes the address. For example, stream 42 with
        // extension mkv gives server + "/movie/" + user + "/" + pass + "/42.mkv".
        return AppConfig.serverUrl + "/movie/" + AppConfig.username + "/" + AppConfig.password + "/" + streamId + "." + extension;
    }
}
