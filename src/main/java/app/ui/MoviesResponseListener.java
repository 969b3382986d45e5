package app.ui;

import com.android.volley.Response;
import com.dorbetor.m4kbox.MoviesOneActivity;

import org.json.JSONArray;

import java.util.HashSet;
import java.util.Iterator;

import d8.MovieItem;

/**
 * Reply of the MoviesOneActivity loader: a movie list of the portal's get_vod_streams shape. Its
 * movies take the place of those with the same stream id, the others stay, and the list shown is
 * made again.
 */
public final class MoviesResponseListener implements Response.Listener {
    public final MoviesOneActivity activity;

    public MoviesResponseListener(MoviesOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        try {
            JSONArray array = new JSONArray((String) response);
            HashSet<String> ids = new HashSet<>();
            for (int i = 0; i < array.length(); i++) {
                ids.add(array.getJSONObject(i).optString("stream_id"));
            }
            for (Iterator<MovieItem> it = MovieItem.items.iterator(); it.hasNext(); ) {
                if (ids.contains(it.next().streamId)) {
                    it.remove();
                }
            }
            for (int i = 0; i < array.length(); i++) {
                MovieItem.fromJson(array.getJSONObject(i));
            }
            MoviesOneActivity.applySort(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
