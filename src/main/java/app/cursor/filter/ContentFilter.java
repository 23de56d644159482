/*
 * Decodes the row's data bytes with the platform default charset and matches when
 * Strings.parentFolder of that text equals the expected value.
 */
package app.cursor.filter;

import app.loader.cursor.ObjectCursor;
import common.base.text.util.Strings;

public class ContentFilter implements CursorFilter {

    private final String expected;

    public ContentFilter(String expected) {
        this.expected = expected;
    }

    @Override
    public boolean matches(ObjectCursor cursor)
    {
        boolean result = false;
        byte[] data = cursor.getData();
        // Rows without data never match.
        if (data != null) {
            String value = new String(data);
            result = expected.equals(Strings.parentFolder(value));
        }
        return result;
    }
}
