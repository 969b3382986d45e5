/*
 * Holds static lists shared across screens: channels with the current channel, pending items with
 * the current item, content entries, and a name-to-position map. The two methods hold lock while
 * they iterate. One copies channel names, in list order, into a new Vector; the other appends a
 * batch of pending items.
 */
package app.ui;

import d8.ContentEntry;
import model.Channel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

public final class ContentCache {
    public static Vector<Channel> channels = new Vector<>();
    public static Channel currentChannel = null;

    public static Vector<PendingItem> pendingItems = new Vector<>();
    public static PendingItem currentItem = null;
    /**
     * Shared monitor for both methods; a writer that also takes it cannot change the lists in the
     * middle of their loops.
     */
    public static Object lock = new Object();

    public static Vector<ContentEntry> contentEntries = new Vector<>();
    public static HashMap<String, Integer> channelPositions = new HashMap<>();

    static {
        // Collections created during initialisation whose results are not kept
        new LinkedList<>();
        new Vector<>();
        new Vector<>();
        new Vector<>();
        new Vector<>();
        new Vector<>();
        new Vector<>();
        new Vector<>();
        new Vector<>();
        new Vector<>();
        new Vector<>();
        new Vector<>();
    }

    /**
     * Returns a new Vector built while lock is held, so a caller can change the copy without
     * touching channels.
     */
    public static Vector<String> getChannelNames() {
        synchronized (lock) {
            Vector<String> addlistvar = new Vector<String>();
            Object channelIterator = channels.iterator();
            for (; ; ) {
                if (!((Iterator) channelIterator).hasNext()) {
                    return addlistvar;
                }
                Channel channel = (Channel) ((Iterator) channelIterator).next();
                addlistvar.add(channel.name);
            }
        }
    }

    /**
     * Appends items in the given order and keeps duplicates; the caller's vector is only read.
     */
    public static void addPendingItems(Vector<PendingItem> items) {
        synchronized (lock) {
            Iterator itemIterator = items.iterator();
            for (; ; ) {
                if (!itemIterator.hasNext()) {
                    return;
                }
                PendingItem item = (PendingItem) itemIterator.next();
                pendingItems.add(item);
            }
        }
    }
}
