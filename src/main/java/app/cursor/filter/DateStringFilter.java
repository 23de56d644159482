/*
 * Keeps rows whose date, rendered with the given DateFormat, equals the expected text exactly.
 */
package app.cursor.filter;

import app.loader.cursor.ObjectCursor;
import eu.brisario.files.FileException;
import java.text.DateFormat;
import java.util.Date;

public class DateStringFilter implements CursorFilter {

    private final DateFormat format;
    private final String expected;

    public DateStringFilter(DateFormat format, String expected) {
        this.format = format;
        this.expected = expected;
    }

    @Override
    public boolean matches(
            ObjectCursor cursor)
    {
        boolean result = false;
        // A FileException leaves the row unmatched.
        try {
            Date date = cursor.getDateTime();
            if (date != null) {
                result = format.format(date).equals(expected);
            } else {
                result = expected.equals("Unknown");
            }
        } catch (FileException e) {
        }
        return result;
    }
}
