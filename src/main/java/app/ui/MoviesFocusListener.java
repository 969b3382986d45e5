package app.ui;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.dorbetor.m4kbox.HomeActivity;
import com.dorbetor.m4kbox.R;

/**
 * Zooms the movies tile in while it has focus and out when it loses it.
 */
public final class MoviesFocusListener implements View.OnFocusChangeListener {
    public final HomeActivity activity;

    public MoviesFocusListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        this.activity.moviesLayout.startAnimation(AnimationUtils.loadAnimation(this.activity, hasFocus ? R.anim.zoom_in : R.anim.zoom_out));
    }
}
