/*
 * Sorts MediaEntry objects by title in descending order, ignoring case. It does this by comparing
 * the right operand to the left.
 */
package app.ui;

import java.util.Comparator;

import model.MediaEntry;

public final class ReverseNameComparator implements Comparator {
    @Override
    public final int compare(Object lhsObj, Object rhsObj) {
        MediaEntry lhs = (MediaEntry) lhsObj;
        MediaEntry rhs = (MediaEntry) rhsObj;
        try {
            // A null title on either side, or any exception, returns 0 and leaves that pair in
            // place.
            if (lhs.title == null || rhs.title == null) {
                return 0;
            }
            // "b" sorts before "A" because the operands are swapped.
            return rhs.title.compareToIgnoreCase(lhs.title);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
