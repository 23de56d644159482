/*
 * Wraps a database cursor over object rows and turns the current row's columns into the app's key,
 * position, description and record types. Every getter reads the row the cursor currently points
 * at, so callers move the cursor first. Some column indices are looked up once and cached, others
 * on every call. getDescriptor is the richest call: through getSlot, getPosition2 and
 * getDescription it reads nearly every column of the row. Null columns come back as null where the
 * getter returns a boxed or object type.
 */
package app.loader.cursor;

import android.database.Cursor;
import android.database.CursorWrapper;

import app.cursor.Cursor2;
import app.key.Header;
import app.core.NodeId;
import app.key.NodeRef;
import app.key.Slot;
import app.key.Token;

import app.record.Descriptor;
import app.media.model.description.CountryDescription;
import app.media.model.description.EventDescription;
import app.media.model.description.PhotoDescription;
import app.media.model.description.PlaceDescription;
import app.media.model.description.VideoDescription;

import eu.brisario.base.geo.LatLngKey;
import eu.brisario.base.geo.Position;
import eu.brisario.files.FileException;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.TimeZone;

public class ObjectCursor extends CursorWrapper implements Cursor2 {
    private final int nodeIdIndex;
    private final int objectIdIndex;
    protected final Cursor cursor;
    /**
     * Boxed so null can mean "not yet looked up"; each is filled on first use and reused for later
     * rows.
     */
    private Integer dataIndex = null;
    private Integer latitudeIndex = null;
    private Integer longitudeIndex = null;
    private Integer descriptionIndex = null;
    private Integer descriptionTypeIndex = null;

    public ObjectCursor(Cursor cursor) {
        super(cursor);
        this.cursor = cursor;
        // Resolved once here, because the id columns are read for every row.
        nodeIdIndex = cursor.getColumnIndex("node_id");
        objectIdIndex = cursor.getColumnIndex("object_id");
    }

    public NodeRef getSnapshot() {
        return new NodeRef(new NodeId(cursor.getBlob(nodeIdIndex)),
                new Token(cursor.getBlob(objectIdIndex)));
    }

    public NodeId getNodeId() {
        return new NodeId(cursor.getBlob(nodeIdIndex));
    }

    public Token getObjectId() {
        return new Token(cursor.getBlob(objectIdIndex));
    }

    /**
     * Builds the full record for the current row from the node id, the slot, refresh time, place,
     * country, data blob and lopv.
     */
    public Descriptor getDescriptor() throws FileException {
        return new Descriptor(new NodeId(cursor.getBlob(nodeIdIndex)),
                getSlot(), getRefreshTime(), getPlace(), getCountry(),
                getData(), getLopv());
    }

    public byte[] getData() {
        if (dataIndex == null) {
            dataIndex = cursor.getColumnIndex("data");
        }
        // A null data column gives null, not an empty array.
        return cursor.isNull(dataIndex) ? null : cursor.getBlob(dataIndex);
    }

    public String getCountry() {
        // The index is looked up again on every call, unlike the cached ones.
        int colIndex = cursor.getColumnIndex("country");
        return cursor.isNull(colIndex) ? null : cursor.getString(colIndex);
    }

    public String getPlace() {
        int colIndex = cursor.getColumnIndex("place");
        return cursor.isNull(colIndex) ? null : cursor.getString(colIndex);
    }

    public long getRefreshTime() {
        return cursor.getLong(cursor.getColumnIndex("refresh_time"));
    }

    public long getModifiedTime() {
        return cursor.getLong(cursor.getColumnIndex("modified_time"));
    }

    public Short getDescriptionType() {
        if (descriptionTypeIndex == null) {
            descriptionTypeIndex = cursor.getColumnIndex("description_type");
        }
        String dataType = cursor.getString(descriptionTypeIndex);

        // Maps the two-letter type code to a number: "ph" gives 3, "vi" 5, "co" 1, "ev" 2, "pl" 4;
        // any other code gives null.
        return dataType.equals("ph") ? Short.valueOf((short) 3) :
               dataType.equals("vi") ? Short.valueOf((short) 5) :
               dataType.equals("co") ? Short.valueOf((short) 1) :
               dataType.equals("ev") ? Short.valueOf((short) 2) :
               dataType.equals("pl") ? Short.valueOf((short) 4) : null;
    }

    /**
     * Parses the description blob with the class picked by the same two-letter code. An unknown
     * code, or an IOException while parsing, gives null.
     */
    public Header getDescription() {
        if (descriptionTypeIndex == null) {
            descriptionTypeIndex = cursor.getColumnIndex("description_type");
        }
        if (descriptionIndex == null) {
            descriptionIndex = cursor.getColumnIndex("description");
        }
        String dataType = cursor.getString(descriptionTypeIndex);
        DataInputStream in = new DataInputStream(
                new ByteArrayInputStream(cursor.getBlob(descriptionIndex)));
        Header result = null;
        try {
            result = dataType.equals("ph") ? new PhotoDescription(in) :
                     dataType.equals("vi") ? new VideoDescription(in) :
                     dataType.equals("co") ? new CountryDescription(in) :
                     dataType.equals("ev") ? new EventDescription(in) :
                     dataType.equals("pl") ? new PlaceDescription(in) : null;
        } catch (IOException ex) {
            // Ignore.
        }
        finally { try {in.close();} catch (IOException ex) {} };
        return result;
    }

    @Override
    public LatLngKey getLatLng() {
        if (latitudeIndex == null) {
            latitudeIndex = cursor.getColumnIndex("latitude");
        }
        if (longitudeIndex == null) {
            longitudeIndex = cursor.getColumnIndex("longitude");
        }
        // Null unless both latitude and longitude are present; one of the two alone does not
        // count.
        return cursor.isNull(latitudeIndex) || cursor.isNull(longitudeIndex) ? null
            : new LatLngKey(cursor.getDouble(latitudeIndex), cursor.getDouble(longitudeIndex));
    }

    /**
     * Null when there is no latitude/longitude. Accuracy and time are added only when both are
     * non-null: with accuracy 12.5 but no position_time, the Position holds only the coordinates.
     */
    public Position getPosition2() {
        Position    position;
        LatLngKey latLng = getLatLng();
        if (latLng == null) {
            return null;
        } else {
            Float accuracy = getAccuracy();
            if (accuracy == null) {
                position = new Position(latLng);
            } else {
                Long positionTime = getPositionTime();
                if (positionTime == null)
                    position = new Position(latLng);
                else
                    position = new Position(latLng, accuracy, positionTime);
            }
        }
        return position;
    }

    public Float getAccuracy() {
        int colIndex = cursor.getColumnIndex("accuracy");
        return cursor.isNull(colIndex) ? null : cursor.getFloat(colIndex);
    }

    public Long getPositionTime() {
        int colIndex = cursor.getColumnIndex("position_time");
        return cursor.isNull(colIndex) ? null : cursor.getLong(colIndex);
    }

    /**
     * Only photo ("ph") and video ("vi") rows carry a date; it is read in the device's default
     * time zone. Other types give null.
     */
    public Date getDateTime() throws FileException {
        if (descriptionTypeIndex == null) {
            descriptionTypeIndex = cursor.getColumnIndex("description_type");
        }
        String dataType = cursor.getString(descriptionTypeIndex);
        return dataType.equals("ph") ? ((PhotoDescription) getDescription()).getDate(TimeZone.getDefault()) :
               dataType.equals("vi") ? ((VideoDescription) getDescription()).getDate(TimeZone.getDefault()) : null;
    }

    /**
     * Combines the object token, the position, the parsed description, lapv and modified time of
     * the current row.
     */
    public Slot getSlot() {
        return new Slot(new Token(cursor.getBlob(objectIdIndex)),
                getPosition2(), getDescription(), getLapv(),
                getModifiedTime());
    }

    /**
     * Shares the cached latitude index with getLatLng.
     */
    public Double getLatitude() {
        if (latitudeIndex == null) {
            latitudeIndex = cursor.getColumnIndex("latitude");
        }
        return cursor.isNull(latitudeIndex) ? null : cursor.getDouble(latitudeIndex);
    }

    public Double getLongitude() {
        if (longitudeIndex == null) {
            longitudeIndex = cursor.getColumnIndex("longitude");
        }
        return cursor.isNull(longitudeIndex) ? null : cursor.getDouble(longitudeIndex);
    }

    public int getLopv() {
        return cursor.getInt(cursor.getColumnIndex("lopv"));
    }

    public int getLapv() {
        return cursor.getInt(cursor.getColumnIndex("lapv"));
    }
}
