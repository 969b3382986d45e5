package d8;

import java.util.Vector;

/**
 * Recently watched live channels, movies and series.
 */
public final class RecentCache {
    public static final Vector<Object> live = new Vector<>();
    public static final Vector<Object> movies = new Vector<>();
    public static final Vector<Object> series = new Vector<>();
}
