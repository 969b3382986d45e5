package d8;

import java.util.Vector;

import model.LiveItem;

/**
 * The live streams of the get_live_streams replies since the home screen last cleared its data,
 * leaving out hidden categories.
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
