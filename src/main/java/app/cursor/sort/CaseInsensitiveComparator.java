package app.cursor.sort;

import app.cursor.pair.Pair;
import java.util.Comparator;

/**
 * Orders Pair entries holding String values, ignoring case. Descending order swaps the operands.
 * Comparison goes character by character and is not locale-aware.
 */
class CaseInsensitiveComparator implements Comparator {
    final boolean ascending;

    CaseInsensitiveComparator(boolean ascending) {
        this.ascending = ascending;
    }

    public int compareStrings(Pair p1, Pair p2) {
        if (ascending) {
            return ((String) p1.value).compareToIgnoreCase((String) p2.value);
        }
        return ((String) p2.value).compareToIgnoreCase((String) p1.value);
    }

    @Override
    public int compare(Object obj, Object obj1) {
        return compareStrings((Pair) obj, (Pair) obj1);
    }
}
