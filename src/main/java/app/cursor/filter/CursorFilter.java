/*
 * Decides, row by row, whether a cursor's current row is kept.
 */
package app.cursor.filter;

import app.loader.cursor.ObjectCursor;

public interface CursorFilter {
    boolean matches(ObjectCursor cursor);
}
