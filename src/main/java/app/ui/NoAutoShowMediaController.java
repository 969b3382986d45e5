/*
 * MediaController whose show() hides the controller instead of showing it.
 */
package app.ui;

import android.content.Context;
import android.widget.MediaController;

public final class NoAutoShowMediaController extends MediaController {
    public NoAutoShowMediaController(Context context) {
        // The true argument turns on fast-forward and rewind buttons.
        super(context, true);
    }

    @Override
    public final void show() {
        hide();
    }
}
