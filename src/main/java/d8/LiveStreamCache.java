package d8;

import java.util.Vector;

import model.LiveItem;

/**
 * The live streams of the last get_live_streams reply whose categories are not hidden.
 */
public final class LiveStreamCache {
    public static final Vector<LiveItem> streams = new Vector<>();

    public static boolean contains(String streamId) {
        synchronized (streams) {
            for (LiveItem item : streams) {
                if (item.streamId.equals(streamId)) return true;
            }
        }
        return false;
    }
}
