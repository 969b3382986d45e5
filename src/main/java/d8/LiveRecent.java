package d8;

import java.util.Vector;

/**
 * Recently watched live entries.
 */
public final class LiveRecent {
    public static final Vector<Object> items = new Vector<>();
}
