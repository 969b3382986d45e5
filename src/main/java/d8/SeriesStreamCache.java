package d8;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Vector;

/**
 * The series of the last get_series reply.
 */
public final class SeriesStreamCache {
    public static final Vector<SeriesItem> streams = new Vector<>();

    /** Replaces the kept series with those of a get_series reply. */
    public static void replaceWith(String reply) throws JSONException {
        JSONArray array = new JSONArray(reply);
        streams.clear();
        for (int i = 0; i < array.length(); i++) {
            streams.add(SeriesItem.fromJson(array.getJSONObject(i)));
        }
    }
}
