package app.cursor.sort;

import app.loader.cursor.ObjectCursor;
import eu.brisario.base.geo.LatLngKey;

/**
 * Supplies the coordinates and the LatLngKey from the wrapped cursor's "latitude" and "longitude"
 * columns, so all three always agree.
 */
public class LocationCursor extends ObjectCursor {
    private final int latitudeIndex;
    private final int longitudeIndex;

    public LocationCursor(ObjectCursor cursor) {
        super(cursor);
        // Column indices are resolved once here and reused for every row.
        latitudeIndex = cursor.getColumnIndex("latitude");
        longitudeIndex = cursor.getColumnIndex("longitude");
    }

    @Override
    public Double getLatitude() {
        return cursor.getDouble(latitudeIndex);
    }

    @Override
    public Double getLongitude() {
        return cursor.getDouble(longitudeIndex);
    }

    @Override
    public LatLngKey getLatLng() {
        return new LatLngKey(cursor.getDouble(latitudeIndex), cursor.getDouble(longitudeIndex));
    }
}
