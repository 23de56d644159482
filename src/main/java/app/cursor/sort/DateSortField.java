/*
 * Supplies each row's date as the sort key, compared by DateComparator in the given direction.
 */
package app.cursor.sort;

import app.loader.cursor.ObjectCursor;
import eu.brisario.files.FileException;
import java.util.Comparator;
import java.util.Date;

public class DateSortField implements SortField {

    private final boolean ascending;

    public DateSortField(boolean ascending) {
        this.ascending = ascending;
    }

    @Override
    public Object extractKey(ObjectCursor cursor) {
        Date date = null;
        try {
            date = cursor.getDateTime();
        } catch (FileException e) {
        }
        return date;
    }

    @Override
    public Comparator getComparator() {
        return new DateComparator(ascending);
    }
}
