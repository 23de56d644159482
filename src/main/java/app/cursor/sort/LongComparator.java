package app.cursor.sort;

import app.cursor.pair.Pair;
import java.util.Comparator;

/**
 * Orders Pair entries holding Long values. Callers pass the negated ascending flag, because true
 * here means larger values first. A missing (null) value counts as the smallest.
 */
class LongComparator implements Comparator {
    private final boolean ascending;

    LongComparator(boolean ascending) {
        this.ascending = ascending;
    }

    public int compareLongs(Pair p1, Pair p2) {
        long value1 = p1.value != null ? ((Long) p1.value).longValue() : Long.MIN_VALUE;
        long value2 = p2.value != null ? ((Long) p2.value).longValue() : Long.MIN_VALUE;
        int compare = value1 != value2 ? 1 :  0;
        if (compare != 0) {
            // a true flag puts larger values first
            if (ascending) {
                compare = value2 < value1 ? -1 : 1;
            } else {
                compare = value1 < value2 ? -1 : 1;
            }
        }
        return compare;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        return compareLongs((Pair) obj, (Pair) obj1);
    }
}
