/*
 * Sorts rows by modified time as Long keys, with missing values counting as the smallest.
 */
package app.cursor.sort;

import app.loader.cursor.ObjectCursor;
import java.util.Comparator;

public class LongSortField implements SortField {

    private final boolean ascending;

    public LongSortField(boolean ascending) {
        this.ascending = ascending;
    }

    @Override
    public Object extractKey(ObjectCursor cursor) {
        return cursor.getModifiedTime();
    }

    @Override
    public Comparator getComparator() {
        // The flag is negated because LongComparator treats true as larger values first.
        return new LongComparator(!ascending);
    }
}
