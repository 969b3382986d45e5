package app.ui;

import com.dorbetor.m4kbox.HideCatActivity;

/**
 * Hides the progress indicator so it does not stay up after a failed request.
 */
public final class HideCatErrorListener implements a1.q_2.a_2 {
    public final HideCatActivity activity;

    public HideCatErrorListener(HideCatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(a1.t_2 error) {
        error.printStackTrace();
        this.activity.hideProgress();
    }
}
