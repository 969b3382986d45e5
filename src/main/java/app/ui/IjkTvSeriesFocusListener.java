/*
 * Shows the activity's focusIcon only while focusView is focused.
 */
package app.ui;

import android.view.View;

import com.dorbetor.m4kbox.IjkTvSeriesPlayerActivity;

public final class IjkTvSeriesFocusListener implements View.OnFocusChangeListener {
    public final IjkTvSeriesPlayerActivity activity;

    public IjkTvSeriesFocusListener(IjkTvSeriesPlayerActivity ijkTvSeriesPlayerActivity) {
        this.activity = ijkTvSeriesPlayerActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // The state comes from focusView.isFocused() rather than hasFocus, so attaching the
        // listener to other views still tracks focusView.
        this.activity.focusIcon.setVisibility(this.activity.focusView.isFocused() ? View.VISIBLE : View.INVISIBLE);
    }
}
