/*
 * Presents a cursor's rows in the order computed by sortBy. order maps each sorted position to a
 * source row and starts as the identity, so rows keep source order until sortBy runs. Position -1
 * stands before the first row and count after the last.
 */
package app.cursor.sort;

import android.database.Cursor;
import app.cursor.pair.Pair;
import app.database.Database;
import app.loader.cursor.ObjectCursor;
import java.util.Arrays;

public class SortedCursor extends ObjectCursor {
    private final Database database;
    private final int[] order;
    private final int count;
    private int position = -1;

    public SortedCursor(Cursor cursor, Database database) {
        super(cursor);
        this.database = database;
        count = cursor.getCount();
        order = new int[count];
        // identity order until sortBy is called
        int i = count - 1;
        while (i >= 0) {
            order[i] = i;
            i -= 1;
        }
    }

    @Override
    public boolean moveToFirst() {
        boolean result = false;

        if (count != 0) {
            position = 0;
            result = cursor.moveToPosition(order[0]);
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
            result = cursor.moveToPosition(order[position]);
        }
        return result;
    }

    @Override
    public boolean moveToPosition(int i) {
        boolean result = false;

        if ((i >= 0) && (i < count)) {
            position = i;
            result = cursor.moveToPosition(order[position]);
        } else if ((i == -1) || (i == count)) {
            position = i;
            result = cursor.moveToPosition(i);
        }
        return result;
    }

    @Override
    public boolean moveToNext() {
        boolean result;

        if (position + 1 < count) {
            ++position;
            result = cursor.moveToPosition(order[position]);
        } else {
            // Past the end, the inherited cursor is also moved to count, after its last row.
            position = count;
            cursor.moveToPosition(position);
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

    public void sortBy(SortField sortField) {
        Pair[] keyArray = new Pair[count];

        // For each source row, the key comes from a fresh database query by this cursor's node and
        // object ids. A row whose query finds nothing gets a null key, and each query cursor is
        // closed before moving on.
        cursor.moveToFirst();
        for (int i = 0; i < count; ++i) {
            ObjectCursor loaderCursor = database
                    .queryObject(getNodeId(), getObjectId());
            if (loaderCursor.moveToFirst()) {
                keyArray[i] = new Pair(sortField.extractKey(loaderCursor), i);
            } else {
                keyArray[i] = new Pair(null, i);
            }
            loaderCursor.close();
            cursor.moveToNext();
        }
        // Arrays.sort on objects is stable, so rows with equal keys keep their source order; each
        // Pair carries its source index i into order.
        Arrays.sort(keyArray, sortField.getComparator());
        // The inherited cursor ends past its last row and position is not updated, so callers move
        // again before reading.
        for (int i = 0; i < count; ++i) {
            order[i] = keyArray[i].index;
        }
    }
}
