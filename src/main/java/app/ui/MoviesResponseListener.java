package app.ui;

import com.android.volley.Response;
import com.dorbetor.m4kbox.MoviesOneActivity;

/**
 * Reply of the MoviesOneActivity loader.
 */
public final class MoviesResponseListener implements Response.Listener {
    public final MoviesOneActivity activity;

    public MoviesResponseListener(MoviesOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
    }
}
