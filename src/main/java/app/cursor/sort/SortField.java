/*
 * Supplies a per-row sort key and the comparator that orders those keys.
 */
package app.cursor.sort;

import app.loader.cursor.ObjectCursor;
import java.util.Comparator;

public interface SortField {
    Object extractKey(ObjectCursor cursor);
    Comparator getComparator();
}
