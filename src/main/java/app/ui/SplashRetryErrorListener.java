package app.ui;

import android.os.Handler;

import com.dorbetor.m4kbox.SplashActivity;

/**
 * Any error resets the retry count and runs retryRunnable again after one second.
 */
public final class SplashRetryErrorListener implements a1.q_2.a_2 {
    public final SplashActivity activity;

    public SplashRetryErrorListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(a1.t_2 error) {
        this.activity.retryCount = 0;
        new Handler().postDelayed(this.activity.retryRunnable, 1000L);
    }
}
