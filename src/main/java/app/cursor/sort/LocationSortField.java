package app.cursor.sort;

import app.loader.cursor.ObjectCursor;
import eu.brisario.base.geo.LatLngKey;
import java.util.Comparator;

/**
 * Sorts by distance from target. Rows without coordinates get Double.MAX_VALUE, which puts them last
 * ascending and first descending. A null target gives every row the same key, which keeps source
 * order.
 */
public class LocationSortField implements SortField {

    private final LatLngKey target;
    private final boolean ascending;

    public LocationSortField(LatLngKey target, boolean ascending) {
        this.target = target;
        this.ascending = ascending;
    }

    @Override
    public Object extractKey(ObjectCursor cursor) {
        Double distance = null;
        if (target == null) {
            distance = Double.MAX_VALUE;
        } else {
            LatLngKey p = cursor.getLatLng();
            if (p == null) {
                distance = Double.valueOf(Double.MAX_VALUE);
            } else {
                distance = Double.valueOf(LatLngKey.distance(p, target));
            }
        }
        return distance;
    }

    @Override
    public Comparator getComparator() {
        return new DoubleComparator(ascending);
    }
}
