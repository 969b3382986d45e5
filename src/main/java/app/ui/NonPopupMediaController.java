/*
 * MediaController built with fast-forward and rewind buttons enabled, whose show() hides it
 * straight away, so its bar never stays visible.
 */
package app.ui;

import android.content.Context;
import android.widget.MediaController;

public final class NonPopupMediaController extends MediaController {
    public NonPopupMediaController(Context context) {
        super(context, true);
    }

    @Override
    public void show() {
        hide();
    }

}
