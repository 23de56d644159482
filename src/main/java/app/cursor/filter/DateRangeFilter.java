/*
 * Keeps rows whose date falls in a closed window of span milliseconds that ends at end.
 */
package app.cursor.filter;

import app.loader.cursor.ObjectCursor;
import eu.brisario.files.FileException;
import java.util.Date;

public class DateRangeFilter implements CursorFilter {

    private final long span;
    private final long end;

    public DateRangeFilter(long span, long end) {
        this.span = span;
        this.end = end;
    }

    @Override
    public boolean matches(
            ObjectCursor cursor)
    {
        boolean result = false;
        // A FileException or a missing date leaves the row unmatched.
        try {
            Date date = cursor.getDateTime();
            if (date != null) {
                // Both bounds count: with end 1000 and span 100, times 900 through 1000 match.
                long t = date.getTime();
                // accepts dates within the span that ends at "end"
                result = (t >= end - span) && (t <= end);
            }
        } catch (FileException e) {
        }
        return result;
    }
}
