/*
 * Plays zoom_in on HomeActivity's tvLayout when the watched view gains focus, and zoom_out when it
 * loses focus. The animated view is always tvLayout, whichever view the listener is attached to.
 * Each focus change loads a fresh Animation from resources.
 */
package app.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dorbetor.m4kbox.HomeActivity;
import com.dorbetor.m4kbox.R;

public final class HomeFocusListener implements View.OnFocusChangeListener {
    public final HomeActivity activity;

    public HomeFocusListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        Animation animation;
        if (hasFocus) {
            animation = AnimationUtils.loadAnimation(this.activity, R.anim.zoom_in);
            this.activity.tvLayout.startAnimation(animation);
        }
        if (!hasFocus) {
            animation = AnimationUtils.loadAnimation(this.activity, R.anim.zoom_out);
            this.activity.tvLayout.startAnimation(animation);
        }
    }
}
