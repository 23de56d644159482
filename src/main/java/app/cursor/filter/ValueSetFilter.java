/*
 * Keeps rows by whether their snapshot is in a fixed set of values: include true keeps members,
 * false keeps non-members.
 */
package app.cursor.filter;

import app.loader.cursor.ObjectCursor;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class ValueSetFilter implements CursorFilter {
    private final Set values = new HashSet();
    private final boolean include;

    public ValueSetFilter(Collection values, boolean include) {
        // Copying means later changes to the passed collection leave matching unchanged.
        this.values.addAll(values);
        this.include = include;
    }

    @Override
    public boolean matches(ObjectCursor cursor)
    {
        return include
                ? values.contains(cursor.getSnapshot())
                : ! values.contains(cursor.getSnapshot());
    }
}
