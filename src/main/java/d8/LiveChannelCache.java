package d8;

import java.util.Vector;

/**
 * The live categories the phone screen lists.
 */
public final class LiveChannelCache {
    public static final Vector<LiveCategory> categories = new Vector<>();
}
