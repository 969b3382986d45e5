package app.ui;

import com.dorbetor.m4kbox.HomeActivity;

public final class HomeNetworkErrorListener implements a1.q_2.a_2 {
    public final HomeActivity activity;

    public HomeNetworkErrorListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(a1.t_2 error) {
        // The connecting indicator is hidden first, so it goes away even though the error is only
        // logged.
        this.activity.hideConnectingIndicator();
        android.support.v4.media.b_2.n(error, new StringBuilder().append("Volley error : "), "mylog");
    }
}
