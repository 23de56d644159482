/*
 * Shows only the rows of another cursor that pass a CursorFilter. The constructor scans that
 * cursor once and records the source position of each match, and the move methods then map
 * filtered positions onto those through the inherited cursor field. Position -1 stands before the
 * first row and count after the last.
 */
package app.cursor.filter;

import app.loader.cursor.ObjectCursor;
import java.util.ArrayList;
import java.util.List;

public class FilteredCursor extends ObjectCursor {
    private final int count;
    /**
     * Source positions of matching rows in ascending order, with index i holding filtered row i.
     */
    private final List positions = new ArrayList();
    private int position = -1;

    public FilteredCursor(ObjectCursor cursor, CursorFilter cursorFilter) {
        super(cursor);
        // The scan leaves the wrapped cursor past its last row.
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                if (cursorFilter.matches(cursor)) {
                    positions.add(Integer.valueOf(cursor.getPosition()));
                }
                cursor.moveToNext();
            }
        }
        this.count = positions.size();
    }

    @Override
    public boolean moveToFirst() {
        boolean result = false;

        if (count != 0) {
            position = 0;
            result = cursor.moveToPosition(
                    ((Integer) positions.get(0)).intValue());
        }
        return result;
    }

    @Override
    public boolean moveToLast() {
        boolean result = false;

        if (count == 0) {
            result = false;
        } else {
            position = count - 1;
            result = cursor.moveToPosition(
                    ((Integer) positions.get(position)).intValue());
        }
        return result;
    }

    @Override
    public boolean moveToPosition(int i) {
        boolean result = false;

        // For example, with recorded positions 2, 5 and 7, moveToPosition(1) moves the inherited
        // cursor to row 5.
        if ((i >= 0) && (i < count)) {
            position = i;
            result = cursor.moveToPosition(
                    ((Integer) positions.get(position)).intValue());
        } else if (i == -1) {
            position = i;
            result = cursor.moveToPosition(i);
        } else if (i == count) {
            position = i;
            result = cursor.moveToPosition(cursor.getCount());
        }

        return result;
    }

    @Override
    public boolean moveToNext() {
        boolean result;

        if (position + 1 < count) {
            ++position;
            result = cursor.moveToPosition(
                    ((Integer) positions.get(position)).intValue());
        } else {
            position = count;
            cursor.moveToPosition(cursor.getCount());
            result = false;
        }
        return result;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public boolean isAfterLast() {
        return position == count;
    }

    @Override
    public int getCount() {
        return count;
    }
}
