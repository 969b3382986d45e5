/*
 * Runnable that calls HomeActivity.loadWeather and logs any exception under the TaskLog tag, so
 * the exception does not leave run.
 */
package app.ui;

import android.util.Log;

import com.dorbetor.m4kbox.HomeActivity;

public final class HomeBackgroundTask implements Runnable {
    public final HomeActivity activity;

    public HomeBackgroundTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            this.activity.loadWeather();
        } catch (Exception e) {
            // No separator is added, so a message "timeout" is logged as "Exception in dowork"
            // followed directly by "timeout".
            Log.d("TaskLog",
                    new StringBuilder("Exception in dowork").append(e.getLocalizedMessage()).toString());
        }
    }
}
