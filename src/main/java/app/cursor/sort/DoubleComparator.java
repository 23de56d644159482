package app.cursor.sort;

import app.cursor.pair.Pair;
import java.util.Comparator;

/**
 * Orders Pair entries holding Double values. Descending order swaps the operands. Double.compare
 * places NaN above every other value.
 */
class DoubleComparator implements Comparator {
    private final boolean ascending;

    DoubleComparator(boolean ascending) {
        this.ascending = ascending;
    }

    public int compareDoubles(Pair p1, Pair p2) {
        if (ascending) {
            return Double.compare(((Double) p1.value).doubleValue(), ((Double) p2.value).doubleValue());
        }
        return Double.compare(((Double) p2.value).doubleValue(), ((Double) p1.value).doubleValue());
    }

    @Override
    public int compare(Object obj, Object obj1) {
        return compareDoubles((Pair) obj, (Pair) obj1);
    }
}
