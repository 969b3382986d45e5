package app.ui;

import android.view.View;
import android.widget.ImageView;

import com.dorbetor.m4kbox.IjkTvSeriesPlayerActivity;

/**
 * Shows controlButtonHighlight only while controlButton has focus.
 */
public final class PlayerFocusListener implements View.OnFocusChangeListener {
    public final IjkTvSeriesPlayerActivity activity;

    public PlayerFocusListener(IjkTvSeriesPlayerActivity ijkTvSeriesPlayerActivity) {
        this.activity = ijkTvSeriesPlayerActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        ImageView imageView;
        int i;
        // It reads controlButton's focus, not the hasFocus flag, so the result is the same whichever view
        // it is attached to.
        if (this.activity.controlButton.isFocused()) {
            imageView = this.activity.controlButtonHighlight;
            i = View.VISIBLE;
        } else {
            imageView = this.activity.controlButtonHighlight;
            i = View.INVISIBLE;
        }
        imageView.setVisibility(i);
    }
}
