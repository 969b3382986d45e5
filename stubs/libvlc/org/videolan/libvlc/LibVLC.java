package org.videolan.libvlc;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for libVLC's engine handle (the real native engine cannot load on this JVM): it only
 * keeps the options it was created with. See stubs/README.md.
 */
public class LibVLC {
    public final List<String> options;
    private boolean released;

    public LibVLC(Context context, ArrayList<String> options) {
        this.options = options == null ? new ArrayList<String>() : options;
    }

    public void release() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }
}
