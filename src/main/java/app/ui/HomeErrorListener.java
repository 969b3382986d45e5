package app.ui;

import com.dorbetor.m4kbox.HomeActivity;

public final class HomeErrorListener implements a1.q_2.a_2 {
    public final HomeActivity activity;

    public HomeErrorListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(a1.t_2 error) {
        // Handle error
        android.support.v4.media.b_2.n(error, android.support.v4.media.b_2.k("Volley error : "), "mylog");
        // Hides the connecting indicator so the screen does not stay waiting after a failure.
        activity.hideConnectingIndicator();
    }
}
