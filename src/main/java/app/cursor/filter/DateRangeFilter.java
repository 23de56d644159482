package app.cursor.filter;

import app.loader.cursor.ObjectCursor;
import eu.brisario.files.FileException;
import java.util.Date;

/**
 * Filters on each row's date in milliseconds since the epoch.
 */
public class DateRangeFilter implements CursorFilter {

    private final long start;
    private final long end;

    public DateRangeFilter(long start, long end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public boolean matches(
            ObjectCursor value)
    {
        // Rows without a date, or whose date cannot be read, never match.
        boolean result = false;
        try {
            Date date = value.getDateTime();
            if (date != null) {
                long t = date.getTime();
                // accepts dates within the span "start" that ends at "end"
                result = (t >= end - start) && (t <= end);
            }
        } catch (FileException e) {
        }
        return result;
    }
}
