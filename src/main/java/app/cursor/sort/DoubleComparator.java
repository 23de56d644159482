package app.cursor.sort;

import app.cursor.pair.Pair;
import java.util.Comparator;

/**
 * Orders Pair entries holding Double values. Descending order swaps the operands. Double.compare
 * places NaN above every other value. A missing (null) value counts as the smallest.
 */
class DoubleComparator implements Comparator {
    private final boolean ascending;

    DoubleComparator(boolean ascending) {
        this.ascending = ascending;
    }

    public int compareDoubles(Pair p1, Pair p2) {
        double value1 = p1.value != null ? ((Double) p1.value).doubleValue() : Double.NEGATIVE_INFINITY;
        double value2 = p2.value != null ? ((Double) p2.value).doubleValue() : Double.NEGATIVE_INFINITY;
        if (ascending) {
            return Double.compare(value1, value2);
        }
        return Double.compare(value2, value1);
    }

    @Override
    public int compare(Object obj, Object obj1) {
        return compareDoubles((Pair) obj, (Pair) obj1);
    }
}
