/*
 * Sorts rows by refresh time as Long keys through LongComparator, with missing values counting as
 * the smallest.
 */
package app.cursor.sort;

import app.loader.cursor.ObjectCursor;
import java.util.Comparator;

public class NumericSortField implements SortField {

    private final boolean ascending;

    public NumericSortField(boolean ascending) {
        this.ascending = ascending;
    }

    @Override
    public Object extractKey(ObjectCursor cursor) {
        return cursor.getRefreshTime();
    }

    @Override
    public Comparator getComparator() {
        // The flag is negated since true there means descending.
        return new LongComparator(!ascending);
    }
}
