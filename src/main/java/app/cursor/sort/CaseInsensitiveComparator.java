package app.cursor.sort;

import app.cursor.pair.Pair;
import java.util.Comparator;

/**
 * Orders Pair entries holding String values, ignoring case. Descending order swaps the operands.
 * Comparison goes character by character and is not locale-aware. A missing (null) value counts
 * as the empty string.
 */
class CaseInsensitiveComparator implements Comparator {
    final boolean ascending;

    CaseInsensitiveComparator(boolean ascending) {
        this.ascending = ascending;
    }

    public int compareStrings(Pair p1, Pair p2) {
        String value1 = p1.value != null ? (String) p1.value : "";
        String value2 = p2.value != null ? (String) p2.value : "";
        if (ascending) {
            return value1.compareToIgnoreCase(value2);
        }
        return value2.compareToIgnoreCase(value1);
    }

    @Override
    public int compare(Object obj, Object obj1) {
        return compareStrings((Pair) obj, (Pair) obj1);
    }
}
