/*
 * Shows the activity's controlsFocusIcon while controlsFocusView has focus and hides it otherwise.
 */
package app.ui;

import android.view.View;

import com.dorbetor.m4kbox.ExoTvSeriesPlayerActivity;

public final class ExoTvSeriesControlsFocusListener implements View.OnFocusChangeListener {
    public final ExoTvSeriesPlayerActivity activity;

    public ExoTvSeriesControlsFocusListener(ExoTvSeriesPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean focused) {
        // Visibility follows controlsFocusView's own focus state, not the view or flag passed in.
        // This lets the listener sit on several views.
        this.activity.controlsFocusIcon.setVisibility(this.activity.controlsFocusView.isFocused() ? View.VISIBLE : View.INVISIBLE);
    }
}
