package app.ui;

import android.view.View;
import android.widget.ImageView;

import com.dorbetor.m4kbox.IjkTvSeriesPlayerActivity;

/**
 * Shows optionButtonHighlight only while optionButton has focus.
 */
public final class PlayerOverlayFocusListener implements View.OnFocusChangeListener {
    public final IjkTvSeriesPlayerActivity activity;

    public PlayerOverlayFocusListener(IjkTvSeriesPlayerActivity ijkTvSeriesPlayerActivity) {
        this.activity = ijkTvSeriesPlayerActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        ImageView imageView;
        int i;
        // It reads optionButton's focus, not the hasFocus flag, so the result is the same whichever view
        // it is attached to.
        if (this.activity.optionButton.isFocused()) {
            imageView = this.activity.optionButtonHighlight;
            i = View.VISIBLE;
        } else {
            imageView = this.activity.optionButtonHighlight;
            i = View.INVISIBLE;
        }
        imageView.setVisibility(i);
    }
}
