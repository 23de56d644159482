/*
 * Orders Pair entries holding Date values; the ascending flag reverses both the date order and
 * where missing dates go.
 */
package app.cursor.sort;

import app.cursor.pair.Pair;
import java.util.Comparator;
import java.util.Date;

class DateComparator implements Comparator {
    private final boolean ascending;

    DateComparator(boolean ascending) {
        this.ascending = ascending;
    }

    public int compareDates(Pair p1, Pair p2) {
        // Two missing dates compare equal, leaving compare at 0.
        int compare = 0;
        if (ascending) {
            if ((p1.value != null) && (p2.value != null)) {
                compare = ((Date) p1.value).compareTo((Date) p2.value);
            } else if ((p1.value == null) && (p2.value != null)) {
                // Ascending puts missing dates first: a null value against any date returns -1.
                compare = -1;
            } else if ((p1.value != null) && (p2.value == null)) {
                compare = 1;
            }
        } else {
            if ((p1.value != null) && (p2.value != null)) {
                compare = ((Date) p2.value).compareTo((Date) p1.value);
            } else if ((p1.value == null) && (p2.value != null)) {
                // Descending puts missing dates last, after the newest-first dates.
                compare = 1;
            } else if ((p1.value != null) && (p2.value == null)) {
                compare = -1;
            }
        }
        return compare;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        return compareDates((Pair) obj, (Pair) obj1);
    }
}
