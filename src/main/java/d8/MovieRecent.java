package d8;

import java.util.Vector;

/**
 * Recently watched movie entries.
 */
public final class MovieRecent {
    public static final Vector<Object> items = new Vector<>();
}
