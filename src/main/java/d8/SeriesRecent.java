package d8;

import java.util.Vector;

/**
 * Recently watched series entries.
 */
public final class SeriesRecent {
    public static final Vector<Object> items = new Vector<>();
}
