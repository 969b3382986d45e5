package d8;

import java.util.Vector;

/**
 * The series of the last get_series reply.
 */
public final class SeriesStreamCache {
    public static final Vector<SeriesItem> streams = new Vector<>();
}
