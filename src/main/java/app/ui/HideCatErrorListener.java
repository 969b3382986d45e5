/*
 * Volley error listener for HideCatActivity. It prints the error and hides the progress indicator,
 * so a failed request does not leave the screen loading.
 */
package app.ui;

import com.dorbetor.m4kbox.HideCatActivity;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class HideCatErrorListener implements Response.ErrorListener {
    public final HideCatActivity activity;

    public HideCatErrorListener(HideCatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        this.activity.hideProgress();
    }
}
