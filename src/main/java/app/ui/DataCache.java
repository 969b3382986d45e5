/*
 * Holds static lists that the content screens share. The two category lists are the same Vector
 * objects as VodItem.categories and SeriesItem.categories, so a change made through either name is
 * seen by both.
 */
package app.ui;

import java.util.Vector;

import d8.SeriesItem;
import d8.VodItem;

/**
 * Lists of the content screens; the category lists are those of VodItem and SeriesItem.
 */
public final class DataCache {
    public static final Vector<VodItem> movieCategories = VodItem.categories;
    public static final Vector<SeriesItem> seriesCategories = SeriesItem.categories;
    public static final Vector<Object> liveRecentList = new Vector<>();
    public static final Vector<String> liveRecentNames = new Vector<>();
    public static final Vector<Object> movieRecentList = new Vector<>();
    public static final Vector<String> movieRecentNames = new Vector<>();
    public static final Vector<Object> seriesRecentList = new Vector<>();
    public static final Vector<String> seriesRecentNames = new Vector<>();

    /**
     * Only the category lists are emptied; the recent lists and their names keep their entries.
     */
    public static void reset() {
        movieCategories.clear();
        seriesCategories.clear();
    }
}
