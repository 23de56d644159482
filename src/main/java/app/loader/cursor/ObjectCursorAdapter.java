/*
 * Feeds list views with records for the rows of an ObjectCursor. It reads only the node and object
 * ids from the cursor row and fetches the full Descriptor from the database for each one. A
 * ViewFactory then creates or binds the view for that record. A record that fails to load reaches
 * the factory as null.
 */
package app.loader.cursor;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import app.database.Database;

import app.media.view.ViewFactory;
import app.record.Descriptor;

import eu.brisario.files.FileException;

public class ObjectCursorAdapter extends CursorAdapter {
    private final Database database;
    private final ViewFactory viewFactory;

    @Override
    public Object getItem(int position) {
        // Moves the adapter's cursor as a side effect, like getRecordAt.
        return getRecordAt(position);
    }

    public ObjectCursorAdapter(Context context, ObjectCursor cursor, int flags,
                               Database database, ViewFactory viewFactory) {
        super(context, cursor, flags);
        this.database = database;
        this.viewFactory = viewFactory;
    }

    public ViewFactory getViewFactory() {
        return viewFactory;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Uses the adapter's own cursor, not the argument; CursorAdapter has already moved it to
        // the row being bound.
        viewFactory.bindView(view, context, getCurrentRecord());
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return viewFactory.createView(context, getCurrentRecord());
    }

    public Descriptor getRecordAt(int position) {
        // Moves the shared cursor, so the row it pointed at before this call is lost.
        getCursor().moveToPosition(position);
        return getCurrentRecord();
    }

    private Descriptor getCurrentRecord() {
        // The adapter must hold an ObjectCursor, or this cast throws ClassCastException.
        ObjectCursor cursor = (ObjectCursor) getCursor();
        Descriptor result = null;
        try {
           // A FileException gives a null record, which the view factory must accept.
           result = database.getDescriptor(cursor.getNodeId(), cursor.getObjectId());
        } catch (FileException ex) {
            // ignore.
        }
        return result;
    }
}
