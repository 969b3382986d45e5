package app.ui;

import com.dorbetor.m4kbox.HomeActivity;

/**
 * Starts the home screen's worker thread, which runs HomeBackgroundTask on the UI thread.
 */
public final class HomeDelayedTask implements Runnable {
    public final HomeActivity activity;

    public HomeDelayedTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.workerThread = new Thread(this.activity.new UiThreadRunner());
        this.activity.workerThread.start();
    }
}
