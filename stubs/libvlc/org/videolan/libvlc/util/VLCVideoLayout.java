package org.videolan.libvlc.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for libVLC's video layout, the view that a media player draws its picture in once it is
 * attached to it (MediaPlayer.attachViews). Here it is a plain FrameLayout: the stand-in decodes
 * nothing. See stubs/README.md.
 */
public class VLCVideoLayout extends FrameLayout {
    public VLCVideoLayout(Context context) {
        super(context);
    }

    public VLCVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
