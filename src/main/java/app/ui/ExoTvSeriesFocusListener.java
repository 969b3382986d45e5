/*
 * Shows the activity's focusIcon while focusView holds focus and hides it otherwise.
 */
package app.ui;

import android.view.View;

import com.dorbetor.m4kbox.ExoTvSeriesPlayerActivity;

public final class ExoTvSeriesFocusListener implements View.OnFocusChangeListener {
    public final ExoTvSeriesPlayerActivity activity;

    public ExoTvSeriesFocusListener(ExoTvSeriesPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean focused) {
        // Focus is read from focusView itself, whichever view fired the callback.
        this.activity.focusIcon.setVisibility(this.activity.focusView.isFocused() ? View.VISIBLE : View.INVISIBLE);
    }
}
