/*
 * Orders MovieItem objects by name, ignoring case, Z to A, because the operands are swapped. When
 * either name is null the pair compares as equal (0).
 */
package app.ui;

import java.util.Comparator;

import d8.MovieItem;

public final class ReverseMovieNameComparator implements Comparator {
    @Override
    public int compare(Object obj1, Object obj2) {
        MovieItem item1 = (MovieItem) obj1;
        MovieItem item2 = (MovieItem) obj2;
        int result = 0;
        try {
            String st1 = item1.name;
            String st2 = item2.name;
            if (st1 != null && st2 != null) {
                result = st2.compareToIgnoreCase(st1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
