/*
 * Orders Channel objects by title from Z to A, ignoring case, by swapping the operands of
 * compareToIgnoreCase.
 */
package app.ui;

import java.util.Comparator;

import model.Channel;

public final class ReverseTitleComparator implements Comparator {
    @Override
    public final int compare(Object lhsObj, Object rhsObj) {
        Channel first = (Channel) lhsObj;
        Channel second = (Channel) rhsObj;
        try {
            // When either title is null, or any exception occurs, the pair compares equal, so the
            // sort keeps the two channels' existing relative order.
            if (first.title == null || second.title == null) {
                return 0;
            }
            return second.title.compareToIgnoreCase(first.title);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
