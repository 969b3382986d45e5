/*
 * Volley error listener for SplashActivity. It resets retryCount to 0 and posts retryRunnable
 * after 1000 ms on a Handler tied to the current thread.
 */
package app.ui;

import android.os.Handler;

import com.dorbetor.m4kbox.SplashActivity;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class SplashRetryErrorListener implements Response.ErrorListener {
    public final SplashActivity activity;

    public SplashRetryErrorListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // retryCount is reset before the delayed run is posted, so retryRunnable starts from zero.
        this.activity.retryCount = 0;
        new Handler().postDelayed(this.activity.retryRunnable, 1000L);
    }
}
