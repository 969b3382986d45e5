/*
 * Orders MediaEntry objects by name without regard to case. A null name on either side, or any
 * exception, makes the pair compare as equal.
 */
package app.ui;

import java.util.Comparator;

import model.MediaEntry;

public final class NameComparator implements Comparator {
    @Override
    public final int compare(Object lhsObj, Object rhsObj) {
        MediaEntry lhs = (MediaEntry) lhsObj;
        MediaEntry rhs = (MediaEntry) rhsObj;
        try {
            if (lhs.name == null || rhs.name == null) {
                return 0;
            }
            // "apple" sorts before "Banana" because case is ignored.
            return lhs.name.compareToIgnoreCase(rhs.name);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
