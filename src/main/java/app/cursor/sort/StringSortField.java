package app.cursor.sort;

import app.loader.cursor.ObjectCursor;
import java.util.Comparator;

public class StringSortField implements SortField {

    private final boolean ascending;

    public StringSortField(boolean ascending) {
        this.ascending = ascending;
    }

    @Override
    public Object extractKey(ObjectCursor cursor) {
        // The key is the description name, ordered by CaseInsensitiveComparator regardless of
        // letter case.
        return cursor.getDescription().getName();
    }

    @Override
    public Comparator getComparator() {
        return new CaseInsensitiveComparator(ascending);
    }
}
