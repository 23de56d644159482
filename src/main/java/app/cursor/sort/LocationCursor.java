package app.cursor.sort;

import app.loader.cursor.ObjectCursor;
import eu.brisario.base.geo.LatLngKey;

/**
 * Supplies the coordinates and the LatLngKey from the wrapped cursor's "latitude" and "longitude"
 * columns, so all three always agree.
 */
public class LocationCursor extends ObjectCursor {
    private final int latitudeIndex2;
    private final int longitudeIndex2;

    public LocationCursor(ObjectCursor cursor) {
        super(cursor);
        // Column indices are resolved once here and reused for every row.
        latitudeIndex2 = cursor.getColumnIndex("latitude");
        longitudeIndex2 = cursor.getColumnIndex("longitude");
    }

    @Override
    public Double getLatitude() {
        return cursor.getDouble(latitudeIndex2);
    }

    @Override
    public Double getLongitude() {
        return cursor.getDouble(longitudeIndex2);
    }

    @Override
    public LatLngKey getLatLng() {
        return new LatLngKey(cursor.getDouble(latitudeIndex2), cursor.getDouble(longitudeIndex2));
    }
}
