/*
 * Keeps a local index of objects, each keyed by a node id and an object token, in one SQLite table
 * that SQLiteOpenHelper creates and migrates. Writes such as putObject, putPhoto, putVideo,
 * setPlace and removeObject change rows and bump changeCount; the put methods call the registered
 * observers only after their transaction has ended. Reads return an ObjectCursor, and query and
 * queryGeo pick the SQL from a Record filter's type, wrapping the cursor in a FilteredCursor when
 * the test cannot be written in SQL. The folder methods group rows into FolderInfo records whose
 * type and value feed back into those same filters. Preview JPEGs live in the app files directory,
 * sit in an LRU cache and are guarded by per-NodeRef locks, while new tokens come from a counter
 * kept in shared preferences.
 */
package app.loader;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.util.Log;

import app.resource.ids.StringIds;
import app.objects.ui.FolderInfo;
import app.loader.cursor.ObjectCursor;
import app.cursor.filter.ContentFilter;
import app.cursor.filter.DateRangeFilter;
import app.cursor.filter.DateStringFilter;
import app.cursor.filter.FilteredCursor;
import app.cursor.filter.ValueSetFilter;
import app.core.NodeId;
import app.core.Observer;
import app.media.model.description.PhotoDescription;
import app.media.model.description.VideoDescription;
import app.key.Header;
import app.key.NodeRef;
import app.key.Slot;
import app.key.Token;
import app.database.Callback;
import app.database.Database;
import app.database.Index;
import app.record.Descriptor;
import app.record.Record;
import common.base.text.util.Strings;
import eu.brisario.base.exif.ExifUtils;
import eu.brisario.base.geo.LatLngKey;
import eu.brisario.base.geo.Position;
import eu.brisario.files.FileException;
import eu.brisario.files.SuffixFilter;
import eu.brisario.crypto.DigestUtil;
import eu.brisario.base.util.ByteUtils;
import eu.brisario.cache.LruCache;
import eu.brisario.cache.concurrent.ReferenceTracker;
import eu.brisario.android.commons.decoding.BitmapUtils;
import eu.brisario.android.commons.files.FileUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SqliteObjectStore extends SQLiteOpenHelper implements Database {
    /**
     * Bounding box for generated previews, landscape first. getPreview swaps the two for EXIF
     * orientations 5 to 8, which turn the image by 90 degrees.
     */
    private final int previewWidth = 512;
    private final int previewHeight = 384;
    /**
     * Observers told about added or changed objects by putObject, putPhoto and putVideo, once
     * their transaction is over.
     */
    private final List<Observer> listeners;
    private final Index dateSource;
    /**
     * Decoded preview Bitmaps keyed by NodeRef, at most 20 of them. Entries are removed whenever
     * the preview file is rewritten or deleted, so the next getPreview reads the file again.
     */
    private final LruCache previewCache;
    /**
     * Per-NodeRef locks between storePreview, which writes a preview file, and getPreview, which
     * reads it.
     */
    private final ReferenceTracker writeLocks;
    private final Context context;
    private final File filesDir;
    /**
     * Background loader that gets this store and serves requestPicture. It starts in the
     * constructor and stops in shutdown.
     */
    private final ObjectPictureLoader pictureLoader;
    /**
     * Compiled on the first insertObject call and reused after that. Every call rebinds all of its
     * parameters.
     */
    private SQLiteStatement insertStatement = null;
    /**
     * Read only by onCreate. The group and friends tables exist only if it was true when the
     * database was first created, and the queries that join them need those tables.
     */
    private final boolean createExtraTables;
    /**
     * Raised after each insert, update or delete that the store makes.
     */
    private volatile int changeCount = 0;

    public SqliteObjectStore(Context context,
                             int version,
                             boolean createExtraTables) {
        // SQLiteOpenHelper opens the database file "ObjectStore" lazily and calls onCreate or
        // onUpgrade against this version on the first getReadableDatabase or getWritableDatabase
        // call.
        super(context, "ObjectStore", null, version);
        previewCache = new LruCache(20);
        writeLocks = new ReferenceTracker();
        listeners = new ArrayList<>();
        dateSource = new Index();
        this.context = context;
        this.createExtraTables = createExtraTables;
        filesDir = context.getFilesDir();
        // The loader runs from construction until shutdown, whether or not any picture is ever
        // requested.
        pictureLoader = new ObjectPictureLoader(this);
        pictureLoader.start();
    }

    /**
     * Builds the table in its latest form at once: the columns that onUpgrade adds step by step
     * (modified_time, publication_time, position_time, accuracy, lapv, lopv) are here, and the
     * dropped rating column is not. SQLiteOpenHelper runs this inside a transaction.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Create table.
        db.execSQL("CREATE TABLE objects (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "node_id BLOB NOT NULL, " +
                "object_id BLOB NOT NULL, " +
                "latitude REAL, " +
                "longitude REAL, " +
                "place TEXT, " +
                "country TEXT, " +
                "description_type TEXT, " +
                "description BLOB, " +
                "refresh_time INTEGER, " +
                "data BLOB, " +
                "modified_time INTEGER, " +
                "publication_time INTEGER, " +
                "position_time INTEGER, " +
                "accuracy REAL, " +
                "lapv INTEGER NOT NULL DEFAULT 0, " +
                "lopv INTEGER NOT NULL DEFAULT 0, " +
                "UNIQUE (node_id,object_id) " +
                ");");
        // Create indexes.
        db.execSQL("CREATE INDEX objects_idx ON objects(data)");
        // Store current ID.
        context.getSharedPreferences(
            "ReacherStoreSQLite", Context.MODE_PRIVATE)
                .edit().putString(
                    "objectIDCounter", new Token().toHexString()
                    ).apply();
        // Create extra tables.
        if (createExtraTables) {
            // The group tables also seed group 0 and group 1. Group 1 is the group that query type
            // 8, query type 10 and queryGeoFriends read.
            createGroupTables(db);
            createFriendsTable(db);
        }
    }

    /**
     * The steps are cumulative. Each block runs when the old version lies below its target and the
     * new one reaches it, so going from 2 to 8 runs the blocks for 3 through 8 in order.
     * SQLiteOpenHelper wraps the whole call in one transaction, so a step that throws rolls back
     * all of them.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db,
                          int oldVersion,
                          int newVersion) {
        // From version 1 to 2.
        if (oldVersion <=1 && newVersion >=2) {
            // Rebuilds the table to add modified_time. The INSERT ... SELECT below copies columns
            // by position, so its column list has to follow the new table's declared order
            // exactly.
            db.execSQL("CREATE TABLE objects_new (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "node_id BLOB NOT NULL, " +
                    "object_id BLOB NOT NULL, " +
                    "latitude REAL, " +
                    "longitude REAL, " +
                    "place TEXT, " +
                    "country TEXT, " +
                    "description_type TEXT, " +
                    "description BLOB, " +
                    "rating REAL, " +
                    "refresh_time INTEGER, " +
                    "data BLOB, " +
                    "modified_time INTEGER, " +
                    "UNIQUE (node_id,object_id) " +
                    ");");
            // Copies _id as well, so row ids survive and AUTOINCREMENT goes on past them.
            // modified_time starts as NULL for every existing row.
            db.execSQL("INSERT INTO objects_new " +
                    "SELECT _id, node_id, object_id, latitude, longitude, place, country, description_type, description, rating, refresh_time, data,  NULL  FROM objects;");
            db.execSQL("DROP TABLE IF EXISTS objects");
            db.execSQL("ALTER TABLE objects_new RENAME TO objects");
        }
        // From version 2 to 3.
        if (oldVersion <=2 && newVersion >=3) {
            // Rebuilds the table again. rating is left out of the copy, which drops it, and
            // publication_time, position_time and accuracy are added as NULL.
            db.execSQL("CREATE TABLE objects_new (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "node_id BLOB NOT NULL, " +
                    "object_id BLOB NOT NULL, " +
                    "latitude REAL, " +
                    "longitude REAL, " +
                    "place TEXT, " +
                    "country TEXT, " +
                    "description_type TEXT, " +
                    "description BLOB, " +
                    "refresh_time INTEGER, " +
                    "data BLOB, " +
                    "modified_time INTEGER, " +
                    "publication_time INTEGER, " +
                    "position_time INTEGER, " +
                    "accuracy REAL, " +
                    "UNIQUE (node_id,object_id) " +
                    ");");
            db.execSQL("INSERT INTO objects_new " +
                    "SELECT _id, node_id, object_id, latitude, longitude, place, country, description_type, description, refresh_time, data, modified_time,  NULL,  NULL,  NULL  FROM objects;");
            db.execSQL("DROP TABLE IF EXISTS objects");
            db.execSQL("ALTER TABLE objects_new RENAME TO objects");
        }
        // From version 3 to 4.
        if (oldVersion <=3 && newVersion >=4) {
            // Deletes every .jpg in the files directory, which is where previewFile puts previews.
            // getPreview regenerates a missing preview from the original file when it is next
            // asked for.
            File[] pictures = context.getFilesDir().listFiles(
                    new SuffixFilter(".jpg"));
            if (pictures != null) {
                for (File picture : pictures) {
                    picture.delete();
                }
            }
        }
        // From version 4 to 5.
        if (oldVersion <=4 && newVersion >=5) {
            // Adds the two counters with a default of 0. Since storePreview stores only when lopv
            // is below the picture count it is given, existing rows take any new preview.
            db.execSQL("ALTER TABLE objects " +
                    "ADD COLUMN lapv INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE objects " +
                    "ADD COLUMN lopv INTEGER NOT NULL DEFAULT 0");
        }
        // From version 5 to 6.
        if (oldVersion <=5 && newVersion >=6) {
            // Clears the stored previews once more in the same way, so all of them are rebuilt on
            // demand.
            File[] pictures = context.getFilesDir().listFiles(
                    new SuffixFilter(".jpg"));
            if (pictures != null) {
                for (File picture : pictures) {
                    picture.delete();
                }
            }
        }
        // From version 6 to 7.
        if (oldVersion <=6 && newVersion >=7) {
            // Re-encodes every 'ph' description by reading it with PhotoDescription.read and
            // writing back toBytes(), so the stored bytes take the current encoding. The 'vi' rows
            // get the same treatment with VideoDescription further down.
            ObjectCursor objects = new ObjectCursor(
                    db.query("objects",
                            new String[]{
                                    // 0
                                    "_id",
                                    // 1
                                    "description"
                            },
                            "description_type='ph'",
                            null,
                            null,
                            null,
                            null
                    ));
            int blobColumn = objects.getColumnIndex("description");
            int rowIdColumn = objects.getColumnIndex("_id");
            while (objects.moveToNext()) {
                // Migrate.
                DataInputStream in =
                        new DataInputStream(new ByteArrayInputStream(
                                objects.getBlob(blobColumn)));
                // A row whose bytes fail to parse with an IOException is skipped and keeps its old
                // bytes. Any other Throwable closes the stream and is rethrown, which aborts the
                // whole upgrade.
                PhotoDescription description = null;
                try {
                    description = PhotoDescription.read(in);
                }
                catch (IOException e) {
                    try {
                        in.close();
                    }
                    catch (IOException ignored) { }
                    continue;
                }
                catch (Throwable t) {
                    try {
                        in.close();
                    }
                    catch (IOException ignored) { }
                    throw t;
                }
                try {
                    in.close();
                }
                catch (IOException ignored) { }
                // Update.
                ContentValues values = new ContentValues();
                values.put("description", description.toBytes());
                // Updates by the row's _id, which the migration does not change.
                db.update("objects",  values,
                        "_id=" + objects.getLong(rowIdColumn),  null);
            }
            objects.close();
            // Second pass, the same as the first but for 'vi' rows and VideoDescription.
            objects = new ObjectCursor(
                    db.query("objects",
                            new String[]{
                                    // 0
                                    "_id",
                                    // 1
                                    "description"
                            },
                            "description_type='vi'",
                            null,
                            null,
                            null,
                            null
                    ));
            blobColumn = objects.getColumnIndex("description");
            rowIdColumn = objects.getColumnIndex("_id");
            while (objects.moveToNext()) {
                // Migrate.
                DataInputStream in =
                        new DataInputStream(new ByteArrayInputStream(
                                objects.getBlob(blobColumn)));
                VideoDescription description = null;
                try {
                    description = VideoDescription.read(in);
                }
                catch (IOException e) {
                    try {
                        in.close();
                    }
                    catch (IOException ignored) { }
                    continue;
                }
                catch (Throwable t) {
                    try {
                        in.close();
                    }
                    catch (IOException ignored) { }
                    throw t;
                }
                try {
                    in.close();
                }
                catch (IOException ignored) { }
                // Update.
                ContentValues values = new ContentValues();
                values.put("description", description.toBytes());
                db.update("objects",  values,
                        "_id=" + objects.getLong(rowIdColumn),  null);
            }
            objects.close();
        }
        // From version 7 to 8.
        if (oldVersion <=7 && newVersion >=8) {
            // Copy.
            Cursor cursor = db.rawQuery(
                    "SELECT object_id_counter FROM object_id_counter",
                    null);
            // Moves the token counter out of the single-row table object_id_counter into shared
            // preferences, stored as hex as in onCreate, and then drops the table. The first row's
            // first column is taken as the counter.
            cursor.moveToFirst();
            Token token = new Token(cursor.getBlob(0));
            cursor.close();
            context.getSharedPreferences(
                    "ReacherStoreSQLite", Context.MODE_PRIVATE)
                            .edit().putString(
                                    "objectIDCounter",
                                    token.toHexString()
                            ).apply();
            // Remove table.
            db.execSQL("DROP TABLE IF EXISTS object_id_counter");
        }
    }

    /**
     * Stops only the picture loader. The database helper stays open.
     */
    @Override
    public void shutdown() {
        pictureLoader.stop();
    }

    /**
     * Returns every objects column for the rows listed in group_members under this group. The
     * UNIQUE constraint on (node_id, object_id, group_id) keeps each object to one row per group.
     */
    public ObjectCursor queryGroupMembers(int groupId) {
        return new ObjectCursor(
                getReadableDatabase().rawQuery(
                        "SELECT objects.* FROM objects "
                                + "INNER JOIN group_members "
                                + "ON "
                                + "objects.node_id=group_members.node_id "
                                + "AND "
                                + "objects.object_id="
                                + "group_members.object_id "
                                + "AND "
                                + "group_members.group_id=" + groupId,
                        null));
    }

    /**
     * Returns every objects column for objects listed in friends_of_friends. Because that table is
     * unique on (node_id, object_id, node_id_friend), an object listed under several friend nodes
     * comes back once per listing.
     */
    public ObjectCursor queryFriendsOfFriends() {
        return new ObjectCursor(
                getReadableDatabase().rawQuery(
                        "SELECT objects.* FROM objects "
                                + "INNER JOIN friends_of_friends "
                                + "ON "
                                + "objects.node_id="
                                + "friends_of_friends.node_id "
                                + "AND "
                                + "objects.object_id="
                                    + "friends_of_friends.object_id",
                        null));
    }

    /**
     * The join matches node_id and the group, but not object_id. It therefore returns every object
     * of the given type whose node has at least one member row in the group, once for each such
     * member row. Only _id, node_id and object_id are selected.
     */
    public ObjectCursor queryGroupMembers(int groupId, short type) {
        return new ObjectCursor(
                getReadableDatabase().rawQuery(
                        "SELECT "
                                + "objects._id,"
                                + "objects.node_id,"
                                + "objects.object_id "
                                + "FROM objects INNER JOIN group_members "
                                + "ON "
                                + "objects.node_id="
                                + "group_members.node_id "
                                + "AND "
                                + "group_members.group_id="
                                + groupId + " "
                                + "WHERE objects.description_type="
                                + "'" + getDescriptionTypeCode(type) + "'",
                        null));
    }

    /**
     * Takes the 'co' rows and removes, by EXCEPT over whole rows, any row that appears in
     * group_members under any group. EXCEPT also removes duplicate rows from the result.
     */
    public ObjectCursor queryUngrouped() {
        return new ObjectCursor(
                getReadableDatabase().rawQuery(
                    "SELECT objects.* FROM objects WHERE description_type="
                            + "'co' "
                            + "EXCEPT "
                            + "SELECT objects.* FROM objects "
                            + "INNER JOIN group_members ON "
                            + "objects.node_id="
                            + "group_members.node_id AND "
                            + "objects.object_id="
                            + "group_members.object_id",
                    null));
    }

    /**
     * Returns all columns for one key. The UNIQUE (node_id, object_id) constraint allows at most
     * one row. The ids go into the SQL as hex blob literals.
     */
    @Override
    public ObjectCursor queryObject(NodeId nodeId, Token token) {
        return new ObjectCursor(
                getReadableDatabase().query(
                        "objects",
                        null,
                        "node_id=X'" + nodeId.toHexString() + "'"
                        + " AND object_id=X'"
                        + token.toHexString() + "'",
                        null,
                        null,
                        null,
                        null));
    }

    /**
     * Returns the row's data blob, or null when there is no row or the column is NULL. For objects
     * added by putPhoto and putVideo the blob holds the file path in the default charset. This
     * method closes its cursor itself.
     */
    @Override
    public byte[] getData(NodeRef nodeRef) {
        ObjectCursor objects = new ObjectCursor(
                getReadableDatabase().query(
                        "objects",
                        new String[]{
                                // 0
                                "data"
                        },
                        "node_id=X'" + nodeRef.getNodeId().toHexString() + "'"
                        + " AND object_id=X'"
                        + nodeRef.getToken().toHexString() + "'",
                        null,
                        null,
                        null,
                        null));
        byte[] content = null;
        if (objects.moveToFirst()) {
            if (!objects.isNull(0)) {
                content = objects.getBlob(0);
            }
        }
        objects.close();
        return content;
    }

    /**
     * Splits the NodeRef and uses the same single-row query.
     */
    @Override
    public ObjectCursor queryObject(NodeRef nodeRef) {
        return queryObject(nodeRef.getNodeId(), nodeRef.getToken());
    }

    /**
     * Returns null when no row matches. A FileException thrown by ObjectCursor.getDescriptor
     * reaches the caller.
     */
    @Override
    public Descriptor getDescriptor(NodeId nodeId, Token token) throws FileException {
        ObjectCursor objects = new ObjectCursor(
                getReadableDatabase().query(
                        "objects",
                        null,
                        "node_id=X'" + nodeId.toHexString() + "'"
                        + " AND object_id=X'"
                        + token.toHexString() + "'",
                        null,
                        null,
                        null,
                        null));
        Descriptor descriptor = objects.moveToFirst() ? objects.getDescriptor() : null;
        objects.close();
        return descriptor;
    }

    /**
     * Only the three key columns, which is enough for listing rows and for the ValueSetFilter that
     * query type 5 wraps around this cursor.
     */
    public ObjectCursor queryAll() {
        return new ObjectCursor(
                getReadableDatabase().query(
                        "objects",
                        new String[]{
                                // 0
                                "_id",
                                // 1
                                "node_id",
                                // 2
                                "object_id"
                        },
                        null,
                        null,
                        null,
                        null,
                        null));
    }

    /**
     * Every object of one node, with the columns a caller needs to compare type, data and refresh
     * time.
     */
    @Override
    public ObjectCursor queryNode(NodeId nodeId) {
        return new ObjectCursor(
                getReadableDatabase().query(
                        "objects",
                        new String[]{
                                // 0
                                "node_id",
                                // 1
                                "object_id",
                                // 2
                                "description_type",
                                // 3
                                "data",
                                // 4
                                "refresh_time"
                        },
                        "node_id=X'" + nodeId.toHexString() + "'",
                        null,
                        null,
                        null,
                        null));
    }

    /**
     * Key columns of the node's objects whose stored type code matches. query type 13 uses this
     * with type 3.
     */
    public ObjectCursor queryNode(NodeId nodeId, short type) {
        return new ObjectCursor(
                getReadableDatabase().query(
                        "objects",
                        new String[]{
                                // 0
                                "_id",
                                // 1
                                "node_id",
                                // 2
                                "object_id"
                        },
                        "node_id=X'" + nodeId.toHexString() + "'"
                                + " AND description_type="
                                + "'" + getDescriptionTypeCode(type) + "'",
                        null,
                        null,
                        null,
                        null));
    }

    /**
     * All columns of the objects with one type code. An unmapped type selects nothing, as in
     * queryGroupMembers.
     */
    public ObjectCursor queryType(short type) {
        return new ObjectCursor(
                getReadableDatabase().query(
                        "objects",
                        null,
                        "description_type="
                                + "'"
                                + getDescriptionTypeCode(type)
                                + "'",
                        null,
                        null,
                        null,
                        null));
    }

    /**
     * Picks rows that have coordinates but still lack a place or a country, up to limit rows in no
     * set order. For example, a limit of 50 gives at most 50 rows. setPlace fills these in, and
     * refreshObject, putPhoto and putVideo clear place and country when a position changes, so
     * such a row comes back here.
     */
    @Override
    public ObjectCursor queryUnresolvedPlaces(int limit) {
        return new ObjectCursor(
                getReadableDatabase().query(
                    "objects",
                    new String[]{
                            // 0
                            "node_id",
                            // 1
                            "object_id",
                            // 2
                            "latitude",
                            // 3
                            "longitude"
                    },
                    "(place IS NULL OR country IS NULL) "
                            + "AND latitude IS NOT NULL AND longitude"
                            + " IS NOT NULL",
                    null,
                    null,
                    null,
                    null,
                    Integer.toString(limit)));
    }

    /**
     * Works like query(Record) but keeps only rows with both coordinates. Most branches go through
     * queryObjects and come back ordered by longitude, and types 8 and 9 order by longitude in
     * their own SQL.
     */
    @Override
    public ObjectCursor queryGeo(Record filter) {
        ObjectCursor objects;
        switch (filter.getType()) {
            case 1:
                // Type 1, a location folder, tests the data column in ContentFilter with the
                // folder's value, so data is selected here as column 5.
                objects = new FilteredCursor(
                        queryObjects(
                                new String[]{
                                        // 0
                                        "_id",
                                        // 1
                                        "node_id",
                                        // 2
                                        "object_id",
                                        // 3
                                        "latitude",
                                        // 4
                                        "longitude",
                                        // 5
                                        "data"
                                },
                                "latitude IS NOT NULL"
                                        + " AND longitude IS NOT NULL"
                        ),
                            new ContentFilter(filter.getValue()));
                break;
            case 2:
                // Type 2 carries the literal filter that getPlaceFolders built. folderSelection
                // turns it back into bound arguments. For example, "place='A''B' AND country='C'"
                // becomes "place=? AND country=?" with the arguments A'B and C, and a malformed
                // value becomes "0", which selects nothing.
                List<String> placeArgs = new ArrayList<>();
                String placeSelection = folderSelection(
                        filter.getValue(), placeArgs, "place", "country");
                objects = queryObjects(
                    new String[]{
                            // 0
                            "_id",
                            // 1
                            "node_id",
                            // 2
                            "object_id",
                            // 3
                            "latitude",
                            // 4
                            "longitude"
                    },
                    "latitude IS NOT NULL"
                            + " AND longitude IS NOT NULL"
                            + " AND " + placeSelection,
                    placeArgs.toArray(new String[0]));
                break;
            case 3:
                // Type 3 does the same with the single-column filter from getCountryFolders.
                List<String> countryArgs = new ArrayList<>();
                String countrySelection = folderSelection(
                        filter.getValue(), countryArgs, "country");
                objects = queryObjects(
                        new String[]{
                                // 0
                                "_id",
                                // 1
                                "node_id",
                                // 2
                                "object_id",
                                // 3
                                "latitude",
                                // 4
                                "longitude"
                        },
                        "latitude IS NOT NULL"
                                + " AND longitude IS NOT NULL"
                                + " AND " + countrySelection,
                        countryArgs.toArray(new String[0]));
                break;
            case 4:
                // Type 4 matches getDateFolders: the value is the date pattern and the key is the
                // formatted label, and DateStringFilter compares each row's date in that form. The
                // description columns are selected because the date comes from them.
                objects = new FilteredCursor(
                        queryObjects(
                            new String[]{
                                    // 0
                                    "_id",
                                    // 1
                                    "node_id",
                                    // 2
                                    "object_id",
                                    // 3
                                    "latitude",
                                    // 4
                                    "longitude",
                                    // 5
                                    "description_type",
                                    // 6
                                    "description"
                            },
                            "latitude IS NOT NULL"
                                    + " AND longitude IS NOT NULL"
                        ),
                            new DateStringFilter(
                                   new SimpleDateFormat(filter.getValue()),
                                   filter.getKey()));
                break;
            case 5:
                // Type 5 keeps the rows whose values are in the filter's value set. The test runs
                // in ValueSetFilter, not in SQL.
                objects = new FilteredCursor(
                        queryObjects(
                            new String[]{
                                    // 0
                                    "_id",
                                    // 1
                                    "node_id",
                                    // 2
                                    "object_id",
                                    // 3
                                    "latitude",
                                    // 4
                                    "longitude"
                            },
                            "latitude IS NOT NULL"
                                    + " AND longitude IS NOT NULL"
                        ),
                        new ValueSetFilter(filter.getValues(), true));
                break;
            case 6:
                // Type 6 builds an IN list of hex blob literals for one node. For example, two
                // tokens give object_id IN (X'..',X'..'). An empty token list gives IN (), which
                // SQLite accepts and matches with nothing.
                String query = "latitude IS NOT NULL"
                        + " AND longitude "
                        + "IS NOT NULL"
                        + " AND node_id="
                        + "X'"
                        + filter.getNodeId().toHexString()
                        + "' AND " + "object_id"
                        + " IN (";
                // The flag puts a comma before every token except the first.
                boolean first = true;
                for (Token token : (List<Token>) filter.getObjectIds()) {
                    if (!first) {
                        query += ",";
                    }
                    else {
                        first = false;
                    }
                    query += "X'" + token.toHexString() + "'";
                }
                query += ")";
                objects = queryObjects(
                        new String[]{
                                // 0
                                "_id",
                                // 1
                                "node_id",
                                // 2
                                "object_id",
                                // 3
                                "latitude",
                                // 4
                                "longitude"
                        },
                        query);
                break;
            case 7:
                // Type 7 matches getAgeFolders, whose value is a span in milliseconds written with
                // Long.toString. The window ends now. A value that is not a number makes
                // Long.valueOf throw NumberFormatException.
                long span = Long.valueOf(
                        filter.getValue());
                long dateTo = System.currentTimeMillis();
                objects = new FilteredCursor(
                        queryObjects(
                                new String[]{
                                        // 0
                                "_id",
                                        // 1
                                "node_id",
                                        // 2
                                "object_id",
                                        // 3
                                "latitude",
                                        // 4
                                "longitude",
                                        // 5
                                "description_type",
                                        // 6
                                "description"
                                },
                                "latitude IS NOT NULL"
                                        + " AND longitude IS NOT NULL"
                        ),
                new DateRangeFilter(span, dateTo));
                break;
            // Types 8 and 9 need joins against group_members, so they use their own raw queries.
            case 8:
                objects = queryGeoFriends();
                break;
            case 9:
                objects = queryGeoUngrouped();
                break;
            // Any other type, including the type 0 of the all folder, returns every located
            // object.
            default:
                objects = queryObjects(
                        new String[]{
                                // 0
                                "_id",
                                // 1
                                "node_id",
                                // 2
                                "object_id",
                                // 3
                                "latitude",
                                // 4
                                "longitude"
                        },
                    "latitude IS NOT NULL"
                        + " AND longitude IS NOT NULL");
                break;
        }
        return objects;
    }

    /**
     * Picks the located-only variant when geoOnly is set.
     */
    @Override
    public ObjectCursor query(Record filter, boolean geoOnly) {
        return geoOnly ? queryGeo(filter) : query(filter);
    }

    /**
     * The FolderInfo records built by the folder methods feed back into these cases: 0 (all, which
     * falls to the default), 1 location, 2 place, 3 country, 4 date and 7 age. Types 8 to 13
     * select by group, by type or by node, and type 6 selects listed tokens of one node.
     */
    @Override
    public ObjectCursor query(Record filter) {
        ObjectCursor objects;
        switch (filter.getType()) {
            case 1:
                // The data column is selected as column 3 for ContentFilter.
                objects = new FilteredCursor(
                        new ObjectCursor(
                                getReadableDatabase()
                                        .query("objects",
                                                new String[]{
                                                        // 0
                                                        "_id",
                                                        // 1
                                                        "node_id",
                                                        // 2
                                                        "object_id",
                                                        // 3
                                                        "data"
                                                },
                                                null,
                                                null,
                                                null,
                                                null,
                                                null)),
                            new ContentFilter(filter.getValue()));
                break;
            case 2:
                List<String> placeArgs = new ArrayList<>();
                String placeSelection = folderSelection(
                        filter.getValue(), placeArgs, "place", "country");
                objects = new ObjectCursor(
                        getReadableDatabase()
                                .query("objects",
                                        new String[]{
                                                // 0
                                                "_id",
                                                // 1
                                                "node_id",
                                                // 2
                                                "object_id"
                                        },
                                        placeSelection,
                                        placeArgs.toArray(new String[0]),
                                        null,
                                        null,
                                        null));
                break;
            case 3:
                List<String> countryArgs = new ArrayList<>();
                String countrySelection = folderSelection(
                        filter.getValue(), countryArgs, "country");
                objects = new ObjectCursor(
                        getReadableDatabase()
                                .query("objects",
                                        new String[]{
                                                // 0
                                                "_id",
                                                // 1
                                                "node_id",
                                                // 2
                                                "object_id"
                                        },
                                        countrySelection,
                                        countryArgs.toArray(new String[0]),
                                        null,
                                        null,
                                        null));
                break;
            case 4:
                objects = new FilteredCursor(
                        new ObjectCursor(
                                getReadableDatabase()
                                        .query("objects",
                                                new String[]{
                                                        // 0
                                                        "_id",
                                                        // 1
                                                        "node_id",
                                                        // 2
                                                        "object_id",
                                                        // 3
                                                        "description_type",
                                                        // 4
                                                        "description"
                                                },
                                                null,
                                                null,
                                                null,
                                                null,
                                                null)),
                        new DateStringFilter(
                                new SimpleDateFormat(
                                        filter.getValue()),
                                filter.getKey()));
                break;
            case 5:
                objects = new FilteredCursor(
                        queryAll(),
                        new ValueSetFilter(filter.getValues(), true));
                break;
            case 6:
                String query = "node_id="
                        + "X'"
                        + filter.getNodeId().toHexString()
                        + "' AND " + "object_id"
                        + " IN (";
                boolean first = true;
                for (Token token : (List<Token>) filter.getObjectIds()) {
                    if (!first) {
                        query += ",";
                    }
                    else {
                        first = false;
                    }
                    query += "X'" + token.toHexString() + "'";
                }
                query += ")";
                objects = new ObjectCursor(
                        getReadableDatabase()
                                .query("objects",
                                        new String[]{
                                                // 0
                                                "_id",
                                                // 1
                                                "node_id",
                                                // 2
                                                "object_id"
                                        },
                                        query,
                                        null,
                                        null,
                                        null,
                                        null));
                break;
            case 7:
                long span = Long.valueOf(
                        filter.getValue());
                long dateTo = System.currentTimeMillis();
                objects = new FilteredCursor(
                        new ObjectCursor(
                                getReadableDatabase()
                                        .query("objects",
                                                new String[]{
                                                        // 0
                                                        "_id",
                                                        // 1
                                                        "node_id",
                                                        // 2
                                                        "object_id",
                                                        // 3
                                                        "description_type",
                                                        // 4
                                                        "description"
                                                },
                                                null,
                                                null,
                                                null,
                                                null,
                                                null)),
                        new DateRangeFilter(span, dateTo));
                break;
            case 8:
                // Members of group 1, with all their columns.
                objects = queryGroupMembers(1);
                break;
            case 9:
                objects = queryUngrouped();
                break;
            case 10:
                // Objects of type 3 whose node is in group 1, through the node-only join of
                // queryGroupMembers(int, short).
                objects = queryGroupMembers(
                        1,
                        (short) 3);
                break;
            case 11:
                // The value is parsed as a type number. A value that does not parse throws
                // NumberFormatException.
                objects = queryType(
                        Short.parseShort(
                                filter.getValue()));
                break;
            case 12:
                objects = queryFriendsOfFriends();
                break;
            case 13:
                // The value is turned into a NodeId, and only that node's type 3 objects are
                // returned.
                objects = queryNode(
                        new NodeId(filter.getValue()),
                        (short) 3);
                break;
            default:
                objects = queryAll();
                break;
        }
        return objects;
    }

    /**
     * Inserts or refreshes one object inside a transaction. A new key is inserted with no data and
     * lopv 0. An existing row goes to refreshObject, which decides whether anything changes. A
     * SQLException is logged and swallowed, so the transaction rolls back and no observer hears
     * about it.
     */
    public void putObject(NodeId nodeId,
                          Slot slot,
                          long refreshTime) {
        SQLiteDatabase database = getWritableDatabase();
        ObjectCursor objects = null;
        Slot newObjectReceived = null;
        List<Token> updatedObjectsReceived = null;
        database.beginTransaction();
        try {
            objects = new ObjectCursor(
                    database.query(
                            "objects",
                            null,
                            "node_id=X'" + nodeId.toHexString()
                                    + "' AND object_id=X'"
                                    + slot.getToken()
                                    .toHexString() + "'",
                            null,
                            null,
                            null,
                            null));
            // Object has already been inserted.
            if (objects.moveToFirst()) {
                // The list only marks that refreshObject wrote a change. Its contents are never
                // filled.
                updatedObjectsReceived =
                        refreshObject(objects, slot, refreshTime)
                                ? updatedObjectsReceived = new ArrayList<>()
                                : null;
            }
            // Object must be added.
            else {
                insertObject(nodeId, slot, refreshTime, null, 0);
                newObjectReceived = slot;
            }
            database.setTransactionSuccessful();
        }
        catch (SQLException e) {
            Log.d("ReacherStoreSQLite",
                    "Problem adding/updating object.", e);
        }
        finally {
            if (objects != null) {
                objects.close();
            }
            // The cursor is closed before endTransaction, which commits only if
            // setTransactionSuccessful ran.
            database.endTransaction();
        }
        // Observers are called after the transaction has ended. A refreshed row gives
        // onObjectChanged, a new row gives onObjectAdded, and an unchanged row gives nothing.
        if (updatedObjectsReceived != null) {
            for (Observer listener : listeners) {
                listener.onObjectChanged(
                        nodeId, slot.getToken());
            }
        }
        else if (newObjectReceived != null) {
            for (Observer listener : listeners) {
                listener.onObjectAdded(
                        nodeId, slot.getToken());
            }
        }
    }

    /**
     * Stores a preview only when pictureCount is above the row's lopv. For example, with lopv 2, a
     * call with 3 writes the file and sets lopv to 3, and a second call with 3 does nothing. It
     * returns silently when there is no row, and it throws IOException when the write lock is
     * refused or the row query fails.
     */
    public void storePreview(NodeId nodeId,
                             Token token,
                             Object picture,
                             int pictureCount) throws IOException {
        NodeRef nodeRef = new NodeRef(nodeId, token);
        SQLiteDatabase db = getReadableDatabase();
        db.beginTransaction();
        boolean preview = false;
        long objectId = 0;
        ObjectCursor objects = null;
        try {
            objects = queryObject(nodeRef);
            if (objects.moveToFirst()) {
                if (objects.getLopv() < pictureCount) {
                    // The write lock is held from here until the file is closed or deleted. Every
                    // path that gets past this point releases it.
                    if (writeLocks.requestWriteLock(nodeRef)) {
                        objectId = objects.getLong(
                                objects.getColumnIndex("_id"));
                        // The transaction only reads, so marking it successful commits nothing. It
                        // just ends cleanly.
                        db.setTransactionSuccessful();
                        preview = true;
                    }
                    else {
                        throw new IOException(
                                "Write lock request failed.");
                    }
                }
            }
        }
        catch (SQLException e) {
            throw new IOException("Preview not stored.", e);
        }
        finally {
            db.endTransaction();
            if (objects != null) {
                objects.close();
            }
        }
        if (!preview) {
            return;
        }
        // Generate thumbnail.
        Bitmap bitmap = null;
        // Only a Bitmap is scaled into the preview box. Any other object, or a failed scale, falls
        // through to the removal branch.
        if (picture instanceof Bitmap) {
            bitmap = BitmapUtils.scaleBitmap(
                    (Bitmap) picture, previewWidth, previewHeight);
        }
        // Remove preview.
        if (bitmap == null) {
            // Deletes any old preview and its cached copy but leaves lopv unchanged, so a later
            // call with the same count can still store a picture.
            previewFile(nodeId, token).delete();
            previewCache.remove(nodeRef);
            writeLocks.releaseWriteLock(nodeRef);
            return;
        }
        // Store bitmap.
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(
                            new FileOutputStream(
                                previewFile(nodeId, token)));
            // Writes a JPEG at quality 80. The boolean result of compress is not checked.
            bitmap.compress(
                    Bitmap.CompressFormat.JPEG,
                    80,
                    out);
            // The cached copy is the old preview.
            previewCache.remove(nodeRef);
        }
        finally {
            // The file is complete before a reader may take the lock.
            try {
                if (out != null) {
                    out.close();
                }
            }
            finally {
                writeLocks.releaseWriteLock(nodeRef);
            }
        }
        // Update object.
        ContentValues values = new ContentValues();
        values.put("lopv", pictureCount);
        getWritableDatabase().update(
                "objects",  values,
                "_id=" + objectId, null);
    }

    @Override
    public void requestPicture(
            NodeId nodeId, Token token, Callback callback) {
        pictureLoader.request(nodeId, token, callback);
    }

    /**
     * Looks in the cache first. Otherwise it needs the row and a read lock, decodes the preview
     * file when it is newer than the original, and otherwise builds a preview from the original
     * file, stores it and bumps the object's index. A non-null result is cached. It returns null
     * when nothing can be decoded or built.
     */
    @Override
    public Bitmap getPreview(NodeRef nodeRef) {
        Bitmap preview = (Bitmap) previewCache.get(
                nodeRef);
        if (preview == null) {
            ObjectCursor object = queryObject(nodeRef);
            if (object.moveToFirst() && writeLocks.acquireReadLock(nodeRef)) {
                File file = previewFile(
                        nodeRef.getNodeId(),
                        nodeRef.getToken());
                File original = null;
                byte[] fileContent = object.getData();
                if (fileContent != null) {
                    // The data blob holds a file path in the default charset, as written by
                    // putPhoto and putVideo.
                    original = new File(new String(fileContent));
                }
                // A preview counts as current when there is no original, or when it was modified
                // after the original. For example, a preview stamped 1000 against an original
                // stamped 2000 is stale and gets rebuilt.
                if (file.exists()
                        && (original == null
                        || file.lastModified()
                            > original.lastModified())) {
                    try {
                        preview = BitmapUtils.decodeFile(file);
                    }
                    catch (IOException ignored) { }
                    // The read lock is released on both branches of this test. A decode failure
                    // leaves preview null.
                    writeLocks.releaseReadLock(nodeRef);
                }
                else {
                    if (original != null) {
                        // The read lock is released before generation, because storePreview below
                        // asks for the write lock on the same NodeRef.
                        writeLocks.releaseReadLock(nodeRef);
                        switch (object.getDescriptionType()) {
                            case 3:
                                // EXIF orientations run from 1 to 8. A missing value, one outside
                                // that range, or a read error all fall back to 1, which leaves the
                                // image as decoded.
                                Integer rotation = 1;
                                try {
                                    rotation = ExifUtils.readOrientation(
                                            original);
                                    if (rotation == null
                                            || rotation < 1
                                            || rotation > 8) {
                                        rotation = 1;
                                    }
                                }
                                catch (IOException ignored) {
                                    rotation = 1;
                                }
                                // Orientations 5 to 8 turn the image by 90 degrees, so it is
                                // decoded into a 384 by 512 box, which ends up 512 by 384 once the
                                // orientation is applied.
                                if (rotation >= 5) {
                                    preview = BitmapUtils
                                            .decodeFileScaled(
                                                    original.getPath(),
                                                    previewHeight,
                                                    previewWidth);
                                }
                                else {
                                    preview = BitmapUtils
                                            .decodeFileScaled(
                                                    original.getPath(),
                                                    previewWidth,
                                                    previewHeight);
                                }
                                if (preview != null) {
                                    preview = BitmapUtils
                                            .applyOrientation(
                                                    preview, rotation);
                                }
                                break;
                            case 5:
                                // Videos get a thumbnail of the same size. Any other type leaves
                                // preview null, so nothing is stored or cached.
                                preview = FileUtils.createVideoThumbnail(
                                        context,
                                        original,
                                        previewWidth,
                                        previewHeight);
                                break;
                        }
                        if (preview != null) {
                            // The preview is stored with pictureCount index + 1, and then the slot
                            // takes that index and a new modified time. putObject passes the slot
                            // to refreshObject, which writes lapv, so both counters reach the same
                            // value. For example, index 4 gives lopv 5 and lapv 5.
                            Slot slot = object.getSlot();
                            try {
                                storePreview(
                                    nodeRef.getNodeId(),
                                    nodeRef.getToken(),
                                    preview,
                                    slot.getIndex() + 1);
                            }
                            catch (IOException e) {
                                Log.d("ReacherStoreSQLite",
                                        "Error storing object preview.", e);
                            }
                            slot.setIndex(slot.getIndex() + 1);
                            slot.setModifiedTime(System.currentTimeMillis());
                            // This runs even if storePreview failed. The newer modified time makes
                            // refreshObject update the row and tell observers through
                            // onObjectChanged.
                            putObject(
                                    nodeRef.getNodeId(),
                                    slot,
                                    System.currentTimeMillis());
                        }
                    }
                    else {
                        writeLocks.releaseReadLock(nodeRef);
                    }
                }
            }
            object.close();
            // Only successful results are cached, so a failed attempt is tried again on the next
            // call.
            if (preview != null) {
                previewCache.put(nodeRef, preview);
            }
        }
        return preview;
    }

    @Override
    public Bitmap getPreview(NodeId nodeId, Token token) throws IOException {
        return getPreview(new NodeRef(nodeId, token));
    }

    /**
     * The preview file and its cache entry are removed before the row is deleted. A rolled-back
     * transaction restores the row but not the file. The next getPreview rebuilds the file from
     * the original, if there is one.
     */
    @Override
    public void removeObject(NodeId nodeId, Token token) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            previewFile(nodeId, token).delete();
            previewCache.remove(new NodeRef(nodeId, token));
            db.delete(
                "objects",
                "node_id=X'" + nodeId.toHexString()
                    + "' AND object_id=X'"
                    + token.toHexString() + "'",
                null);
            changeCount++;
            db.setTransactionSuccessful();
        }
        catch (SQLException e) {
            Log.d("ReacherStoreSQLite", "Remove object problem.",
                    e);
        }
        finally {
            db.endTransaction();
        }
    }

    /**
     * Runs without a transaction and does not check whether any row matched. Passing null for
     * either value stores NULL, which leaves the row in queryUnresolvedPlaces.
     */
    @Override
    public void setPlace(NodeId nodeId, Token token, String place, String country) {
        ContentValues values = new ContentValues();
        values.put("place", place);
        values.put("country", country);
        getWritableDatabase().update(
                "objects", values,
                "node_id=X'" + nodeId.toHexString() + "' "
                        +"AND object_id=X'" + token.toHexString() + "'",
                null);
        changeCount++;
    }

    /**
     * Builds one folder for each distinct (place, country) pair, ordered by country and then
     * place, with its row count. Each folder also gets a representative object and an SQL literal
     * filter, which query type 2 parses back with folderSelection.
     */
    @Override
    public List getPlaceFolders(boolean geoOnly) {
        List<FolderInfo> countries = new ArrayList<>();
        String noCountry = context.getResources()
                .getString(StringIds.uc_not_yet_requested);
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(
                "SELECT place,country, COUNT(1) FROM objects "
                        + (geoOnly ? "WHERE latitude IS NOT NULL "
                        + "AND longitude IS " + "NOT NULL " : "")
                        + "GROUP BY place,country ORDER BY country,place",
                null);
        while (cursor.moveToNext()) {
            String place = cursor.getString(0);
            String country = cursor.getString(1);
            int count = cursor.getInt(2);
            // Single quotes are doubled, which is SQL escaping and what folderSelection undoes.
            // For example, place A'B gives place='A''B'.
            String filter = place == null ?
                    "place IS NULL" :
                    "place='" + new String(place).replaceAll("'", "''")
                            + "'";
            if (country == null) {
                filter += " AND country IS NULL";
            }
            else {
                filter += " AND country='"
                    + new String(country).replaceAll("'", "''") + "'";
            }
            // The representative query uses only the place and country filter, without the geoOnly
            // condition, and takes whichever matching row comes first.
            ObjectCursor objects = new ObjectCursor(
                    db.query(
                        "objects",
                        new String[]{
                                // 0
                                "node_id",
                                // 1
                                "object_id"
                        },
                        filter,
                        null,
                        null,
                        null,
                        null
                        ));
            NodeRef nodeRef = objects.moveToFirst() ?
                    new NodeRef(
                        objects.getNodeId(),
                        objects.getObjectId()) :
                    null;
            objects.close();
            // The label reads "country, place", with "-" standing in for a null or empty part. For
            // example, country C with an empty place gives "C, -". A group with both parts null
            // gets the resource string instead.
            String key = "";
            if (place == null && country == null) {
                key = noCountry;
            }
            else {
                if (country == null) {
                    country = "-";
                }
                else if (country.equals("")) {
                    country = "-";
                }
                if (place == null) {
                    key = country + ", -";
                }
                else if (place.equals("")) {
                    key = country + ", -";
                }
                else {
                    key = country + ", " + place;
                }
            }
            countries.add(
                    new FolderInfo(
                            2,
                            filter,
                            key,
                            count,
                            nodeRef));
        }
        cursor.close();
        return countries;
    }

    /**
     * Builds one folder for each distinct country, with its count, a representative object and the
     * filter that query type 3 parses. Rows come in the order the GROUP BY returns them.
     */
    @Override
    public List getCountryFolders(boolean geoOnly) {
        List<FolderInfo> countries = new ArrayList<>();
        String noCountry = context
                .getResources()
                .getString(StringIds.uc_not_yet_requested);
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(
            "SELECT country, COUNT(1) FROM objects "
                    + (geoOnly ? "WHERE latitude IS NOT NULL AND "
                    + "longitude IS NOT NULL " : "")
                        + "GROUP BY country",
            null);
        while (cursor.moveToNext()) {
            String country = cursor.getString(0);
            int count = cursor.getInt(1);
            String filter = country == null
                    ? "country IS NULL"
                    : "country='"
                    + new String(country).replaceAll("'", "''")
                    + "'";
            ObjectCursor objects = new ObjectCursor(
                    db.query(
                        "objects",
                        new String[]{
                            // 0
                            "node_id",
                            // 1
                            "object_id"
                        },
                        filter,
                        null,
                        null,
                        null,
                        null
                        ));
            NodeRef nodeRef = objects.moveToFirst()
                    ? new NodeRef(
                            objects.getNodeId(),
                            objects.getObjectId())
                    : null;
            objects.close();
            // A null country gets the resource string, an empty one gets "-", and any other
            // country is used as it stands.
            String key = country == null
                    ? noCountry
                    : (country.equals("")
                        ? "-"
                        : country);
            countries.add(
                    new FolderInfo(
                            3,
                            filter,
                            key,
                            count,
                            nodeRef));
        }
        cursor.close();
        return countries;
    }

    /**
     * Folders of type 1, one per parent folder of the data paths. Rows with NULL data are skipped.
     */
    @Override
    public List getLocationFolders(boolean geoOnly) {
        String filter = geoOnly
                ? "latitude IS NOT NULL AND longitude IS NOT NULL"
                : null;
        Map<String, FolderInfo> locations = new HashMap<>();
        FolderInfo info = null;
        ObjectCursor objects = new ObjectCursor(
                getReadableDatabase().query(
                        "objects",
                        new String[]{
                                // 0
                                "node_id",
                                // 1
                                "object_id",
                                // 2
                                "data"
                        },
                        filter,
                        null,
                        null,
                        null,
                        null));
        while (objects.moveToNext()) {
            byte[] encodedLocation = objects.getData();
            if (encodedLocation != null) {
                // Locations are grouped after Strings.parentFolder, so rows with different raw data
                // can share one folder. The first row of each group represents it. Because a
                // HashMap collects them, the returned list has no defined order.
                String location = Strings.parentFolder(
                        new String(encodedLocation));
                info = locations.get(location);
                if (info == null) {
                    // A new folder starts at a count of 1, and later rows in the same parent
                    // folder increment it. The folder's value is the parent path, which query type
                    // 1 passes to ContentFilter.
                    locations.put(location,
                            new FolderInfo(
                                1,
                                location,
                                Strings.baseName(location),
                                1,
                                info == null
                                    ? new NodeRef(
                                          objects.getNodeId(),
                                          objects.getObjectId())
                                    : null));
                }
                else {
                    info.increment();
                }
            }
        }
        objects.close();
        List<FolderInfo> locationList = new ArrayList<>();
        locationList.addAll(locations.values());
        return locationList;
    }

    /**
     * Counts the matching rows and picks as representative the one with the earliest date. When no
     * row has a date, the first row is picked, and an empty table gives a count of 0 and a null
     * reference. Type 0 with a null value falls to the default branch of query.
     */
    @Override
    public FolderInfo allFolder(boolean geoOnly) {
        String filter = geoOnly
                ? "latitude IS NOT NULL AND longitude IS NOT NULL"
                : null;
        int count = 0;
        Date date = null;
        long oldestDate = Long.MAX_VALUE;
        NodeRef oldest = null;
        ObjectCursor object = new ObjectCursor(
                    getReadableDatabase().query(
                            "objects",
                            new String[]{
                                    // 0
                                    "node_id",
                                    // 1
                                    "object_id",
                                    // 2
                                    "description_type",
                                    // 3
                                    "description"
                            },
                            filter,
                            null,
                            null,
                            null,
                            null));
        while (object.moveToNext()) {
            ++count;
            try {
                date = object.getDateTime();
                // A strict less-than keeps the first row found among rows that share the earliest
                // date.
                if (date != null && date.getTime() < oldestDate) {
                    oldestDate = date.getTime();
                    oldest = object.getSnapshot();
                }
            }
            catch (FileException e) {
                Log.d("ReacherStoreSQLite",
                    "Error parsing date.", e);
            }
        }
        // The cursor has already been read through, so moveToFirst rewinds it to take a fallback
        // only when no date was found.
        if (oldest == null && object.moveToFirst()) {
            oldest = object.getSnapshot();
        }
        object.close();
        return new FolderInfo(
                0,
                null,
                context.getResources().getString(StringIds.uc_all),
                count,
                oldest);
    }

    @Override
    public List getAgeFolders(long[] spans, boolean geoOnly) {
        // There is one slot per entry of spans. A slot stays null, and is left out of the
        // result, when no object falls within its span. No spans give an empty list.
        FolderInfo[] last = new FolderInfo[spans.length];
        Arrays.fill(last, null);
        FolderInfo info = null;
        String filter = geoOnly
                ? "latitude IS NOT NULL AND longitude IS NOT NULL"
                : null;
        ObjectCursor object = new ObjectCursor(
                    getReadableDatabase().query(
                        "objects",
                        new String[]{
                                // 0
                                "node_id",
                                // 1
                                "object_id",
                                // 2
                                "description_type",
                                // 3
                                "description"
                        },
                        filter,
                        null,
                        null,
                        null,
                        null));
        // Holds the earliest date seen for each span. It starts at Long.MAX_VALUE so that any real
        // date is smaller.
        long[] oldest = new long[spans.length];
        Arrays.fill(oldest, Long.MAX_VALUE);
        Date date = null;
        long now = System.currentTimeMillis();
        while (object.moveToNext()) {
            try {
                date = object.getDateTime();
                // Rows without a date, and rows dated after now, are left out of every age folder.
                if (date == null || date.getTime() > now) {
                    continue;
                }
                for (int i = spans.length - 1; i >= 0; --i) {
                    // Entries are spans in milliseconds, as the " ms" label shows. An
                    // object is counted in every folder whose span reaches back to its date, so
                    // longer spans hold at least as many objects.
                    if (date.getTime() >= now - spans[i]) {
                        // The first object inside a span creates its folder with a count of 1 and
                        // that object as representative. The value is the span itself, which query
                        // type 7 parses back.
                        if (last[i] == null) {
                            oldest[i] = date.getTime();
                            last[i] =
                                new FolderInfo(
                                    7,
                                    Long.toString(spans[i]),
                                    Long.toString(spans[i])
                                            + " ms",
                                    1,
                                    object.getSnapshot());
                        }
                        else {
                            last[i].increment();
                            // An older object in the same span becomes the representative. For
                            // example, spans of one day and seven days, in milliseconds, put a
                            // three-day-old object only in the seven-day folder.
                            if (date.getTime() < oldest[i]) {
                                oldest[i] = date.getTime();
                                info = last[i];
                                info.setNodeRef(object.getSnapshot());
                            }
                        }
                    }
                }
            }
            catch (FileException e) {
                Log.d("ReacherStoreSQLite",
                    "Error parsing date.", e);
            }
        }
        object.close();

        List<FolderInfo> folders = new ArrayList<>();
        for (int i = 0; i < last.length; i++) {
            if (last[i] != null) {
                folders.add(last[i]);
            }
        }
        // Drop folders with the same count as the folder before them.
        Record previous = null;
        // previous changes only when a folder is kept, so each folder's getVersion is compared
        // with the last folder kept, not with its removed neighbour.
        Iterator<FolderInfo> iterator = folders.iterator();
        while (iterator.hasNext() ) {
            Record next = iterator.next();
            if (previous == null) {
                previous = next;
            }
            else {
                if (next.getVersion() == previous.getVersion()) {
                    iterator.remove();
                }
                else {
                    previous = next;
                }
            }
        }
        return folders;
    }

    /**
     * Groups rows by their date formatted with the given pattern in the default locale. For
     * example, yyyy-MM gives one folder per month. Undated rows go under "Unknown". Each folder
     * keeps the pattern as its value and the label as its key, which is the pair query type 4
     * reads.
     */
    @Override
    public List getDateFolders(String format, boolean geoOnly) {
        Date date = null;
        SimpleDateFormat sdf =
                new SimpleDateFormat(format, Locale.getDefault());
        Map<String, FolderInfo> dates = new HashMap<>();
        FolderInfo counter = null;
        String key = null;
        String filter = geoOnly
                ? "latitude IS NOT NULL AND longitude IS NOT NULL"
                : null;
        ObjectCursor object = new ObjectCursor(
                getReadableDatabase().query(
                        "objects",
                        new String[]{
                                // 0
                                "node_id",
                                // 1
                                "object_id",
                                // 2
                                "description_type",
                                // 3
                                "description"
                        },
                        filter,
                        null,
                        null,
                        null,
                        null));
        while (object.moveToNext()) {
            try {
                date = object.getDateTime();
                key = date != null
                        ? sdf.format(date) : "Unknown";
                counter = dates.get(key);
                if (counter == null) {
                    dates.put(key,
                            new FolderInfo(
                                    4,
                                    format,
                                    key,
                                    1,
                                    new NodeRef(
                                            object.getNodeId(),
                                            object.getObjectId())));
                } else {
                    counter.increment();
                }
            }
            catch (FileException e) {
                Log.d("ReacherStoreSQLite",
                        "Error parsing date.", e);
            }
        }
        object.close();
        List<FolderInfo> dateList = new ArrayList<>();
        dateList.addAll(dates.values());
        return dateList;
    }

    /**
     * Inserts a new photo object for a path, or updates the date, flag and position of the photo
     * rows for that path that already exist in this node. It returns true only when a row was
     * inserted or at least one row changed, and observers hear of exactly those changes after the
     * transaction.
     */
    @Override
    public boolean putPhoto(NodeId nodeId,
                                                  String path,
                                                  Date pictureDate,
                                                  boolean pictureDateFlag,
                                                  LatLngKey latLngKey) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        Slot insertedSlot = null;
        List<Token> objectIds = null;
        ObjectCursor existing = null;
        try {
            // An existing photo is found by its data bytes, which are the path in the default
            // charset, and only within this node. The same location under another node is a
            // different object.
            existing = new ObjectCursor(
                    db.query("objects",
                            null,
                            "data=X'" + ByteUtils.toHex(
                                    path.getBytes()) + "'"
                                    + " AND node_id=X'"
                                    + nodeId.toHexString() + "'",
                            null,
                            null,
                            null,
                            null));
            if (!existing.moveToFirst()) {
                Position position =
                        latLngKey == null
                                ? null
                                : new Position(latLngKey);
                // A new object gets a token from nextToken, index 0, lopv 0 and the path bytes as
                // data, so the lookup above finds it by path next time.
                long now = System.currentTimeMillis();
                Slot slot = new Slot(
                        nextToken(),
                        position,
                        new PhotoDescription(
                                Strings.fileName(path),
                                pictureDate,
                                pictureDateFlag),
                        0,
                        now);
                insertedSlot = slot;
                insertObject(nodeId, slot,
                        now, path.getBytes(),
                        0);
            }
            else {
                objectIds = new ArrayList<>();
                while (!existing.isAfterLast()) {
                    Slot next = existing.getSlot();
                    Header description = next
                            .getDescription();
                    // Only rows of type 3 are compared. Rows of another type with the same data
                    // are left alone.
                    if (description.getType()
                            == 3) {
                        ContentValues values = new ContentValues();
                        PhotoDescription photoDescription =
                                (PhotoDescription) description;
                        // The description is rewritten when either the date or the flag differs
                        // from what was passed in.
                        if (!photoDescription.getDate().equals(pictureDate)
                                || photoDescription.getFlag() != pictureDateFlag) {
                            photoDescription.update(
                                    pictureDate, pictureDateFlag);
                            values.put("description", photoDescription.toBytes());
                        }
                        Position position = next
                                .getPosition();
                        // A position counts as changed when one side is null and the other is not,
                        // or when both exist and their coordinates differ. A change also clears
                        // position_time, accuracy, country and place, so the row comes back in
                        // queryUnresolvedPlaces.
                        if ((position == null && latLngKey != null)
                                ||(position != null
                                && !position.getLatLng()
                                .equals(latLngKey))) {
                            if (latLngKey == null) {
                                values.putNull("latitude");
                                values.putNull("longitude");
                            }
                            else {
                                values.put("latitude",
                                        latLngKey.getLatitude());
                                values.put("longitude",
                                        latLngKey.getLongitude());
                            }
                            values.putNull("position_time");
                            values.putNull("accuracy");
                            values.putNull("country");
                            values.putNull("place");
                        }
                        // refresh_time and modified_time move to now only when something actually
                        // changed. The update joins the open transaction, because SQLiteOpenHelper
                        // hands back the same database object.
                        if (values.size() > 0) {
                            long now = System.currentTimeMillis();
                            values.put("refresh_time", now);
                            values.put("modified_time", now);
                            getWritableDatabase().update(
                                    "objects", values,
                                    "_id=" + existing.getLong(
                                            existing.getColumnIndex("_id")),
                                    null);
                            changeCount++;
                            objectIds.add(next.getToken());
                        }
                    }
                    existing.moveToNext();
                }
            }
            db.setTransactionSuccessful();
        }
        catch (SQLException e) {
            Log.d("ReacherStoreSQLite",
                    "Error adding/updating photo.", e);
        }
        finally {
            db.endTransaction();
            if (existing != null) {
                existing.close();
            }
        }
        if (insertedSlot != null) {
            for (Observer listener : listeners) {
                listener.onObjectAdded(
                        nodeId, insertedSlot.getToken());
            }
        }
        else if (objectIds != null) {
            for (Token objectId : objectIds) {
                for (Observer listener : listeners) {
                    listener.onObjectChanged(
                            nodeId, objectId);
                }
            }
        }
        return insertedSlot != null
                || (objectIds != null && !objectIds.isEmpty());
    }

    /**
     * Does the same as putPhoto for videos: it builds a VideoDescription for new rows and compares
     * only rows of type 5.
     */
    @Override
    public boolean putVideo(NodeId nodeId,
                                                   String path,
                                                   Date pictureDate,
                                                   boolean pictureDateFlag,
                                                   LatLngKey latLngKey) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        Slot insertedSlot = null;
        List<Token> objectIds = null;
        ObjectCursor existing = null;
        try {
            existing = new ObjectCursor(
                    db.query("objects",
                            null,
                            "data=X'" + ByteUtils.toHex(
                                    path.getBytes()) + "'"
                                    + " AND node_id=X'"
                                    + nodeId.toHexString() + "'",
                            null,
                            null,
                            null,
                            null));
            if (!existing.moveToFirst()) {
                Position position =
                        latLngKey == null
                                ? null
                                : new Position(latLngKey);
                long now = System.currentTimeMillis();
                Slot slot = new Slot(
                        nextToken(),
                        position,
                        new VideoDescription(
                                Strings.fileName(path),
                                pictureDate,
                                pictureDateFlag),
                        0,
                        now);
                insertedSlot = slot;
                insertObject(nodeId, slot,
                        now, path.getBytes(),
                        0);
            }
            else {
                objectIds = new ArrayList<>();
                while (!existing.isAfterLast()) {
                    Slot next = existing.getSlot();
                    Header description = next
                            .getDescription();
                    if (description.getType()
                            == 5) {
                        ContentValues values = new ContentValues();
                        VideoDescription videoDescription =
                                (VideoDescription) description;
                        if (!videoDescription.getDate().equals(pictureDate)
                                || videoDescription.getFlag() != pictureDateFlag) {
                            videoDescription.update(
                                    pictureDate, pictureDateFlag);
                            values.put("description", videoDescription.toBytes());
                        }
                        Position position = next
                                .getPosition();
                        if ((position == null && latLngKey != null)
                                ||(position != null
                                && !position.getLatLng()
                                .equals(latLngKey))) {
                            if (latLngKey == null) {
                                values.putNull("latitude");
                                values.putNull("longitude");
                            }
                            else {
                                values.put("latitude",
                                        latLngKey.getLatitude());
                                values.put("longitude",
                                        latLngKey.getLongitude());
                            }
                            values.putNull("position_time");
                            values.putNull("accuracy");
                            values.putNull("country");
                            values.putNull("place");
                        }
                        if (values.size() > 0) {
                            long now = System.currentTimeMillis();
                            values.put("refresh_time", now);
                            values.put("modified_time", now);
                            getWritableDatabase().update(
                                    "objects", values,
                                    "_id=" + existing.getLong(
                                            existing.getColumnIndex("_id")),
                                    null);
                            changeCount++;
                            objectIds.add(next.getToken());
                        }
                    }
                    existing.moveToNext();
                }
            }
            db.setTransactionSuccessful();
        }
        catch (SQLException e) {
            Log.d("ReacherStoreSQLite",
                    "Error adding/updating photo.", e);
        }
        finally {
            db.endTransaction();
            if (existing != null) {
                existing.close();
            }
        }
        if (insertedSlot != null) {
            for (Observer listener : listeners) {
                listener.onObjectAdded(
                        nodeId, insertedSlot.getToken());
            }
        }
        else if (objectIds != null) {
            for (Token objectId : objectIds) {
                for (Observer listener : listeners) {
                    listener.onObjectChanged(
                            nodeId, objectId);
                }
            }
        }
        return insertedSlot != null
                || (objectIds != null && !objectIds.isEmpty());
    }

    /**
     * The long row count from DatabaseUtils is narrowed to an int.
     */
    @Override
    public int getObjectCount() {
        return (int) DatabaseUtils.queryNumEntries(
                getReadableDatabase(),
                "objects");
    }

    /**
     * Binds all fifteen parameters on every path. Bindings stay from one execution to the next, so
     * a parameter skipped on some path would carry over the previous row's value. Parameters 12
     * and 13 are position_time and accuracy, 14 is lopv, and 15 is lapv, which takes the slot
     * index. Callers run this inside their own transaction.
     */
    private void insertObject(NodeId nodeId, Slot slot, long refreshTime,
                                  byte[] objectData, int lopv) {
        if (insertStatement == null) {
            // Prepare insert statement.
            insertStatement = getWritableDatabase().
                    compileStatement("INSERT INTO objects "
                            + "(node_id,object_id,latitude,"
                            + "longitude,place,country,description_type,"
                            + "description,refresh_time,data,"
                            + " modified_time, position_time, accuracy, lopv," +
                            " lapv) "+
                            "VALUES " +
                            "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
        }
        insertStatement.bindBlob(1, nodeId.getBytes());
        insertStatement.bindBlob(2, slot.getToken().getBytes());
        Position position = slot.getPosition();
        if (position != null) {
            insertStatement.bindDouble(
                    3, position.getLatLng().getLatitude());
            insertStatement.bindDouble(
                    4, position.getLatLng().getLongitude());
            if (position.getAccuracy() == null) {
                insertStatement.bindNull(13);
            } else {
                insertStatement.bindDouble(
                        13, position.getAccuracy());
            }
            if (position.getTime() == null) {
                insertStatement.bindNull(12);
            } else {
                insertStatement.bindDouble(12, position.getTime());
            }
        }
        else {
            insertStatement.bindNull(3);
            insertStatement.bindNull(4);
            insertStatement.bindNull(12);
            insertStatement.bindNull(13);
        }
        // place and country always start as NULL, so a located object shows up in
        // queryUnresolvedPlaces until setPlace fills them.
        insertStatement.bindNull(5);
        insertStatement.bindNull(6);
        String typeCode = getDescriptionTypeCode(
                slot.getDescription().getType());
        // A type with no code stores a NULL description_type, so type-based queries never match
        // it.
        if (typeCode != null) {
            insertStatement.bindString(
                    7, typeCode);
        }
        else {
            insertStatement.bindNull(7);
        }
        insertStatement.bindBlob(
                8, slot.getDescription().toBytes());
        insertStatement.bindLong(
                9, refreshTime);
        if (objectData == null) {
            insertStatement.bindNull(10);
        }
        else {
            insertStatement.bindBlob(
                    10, objectData);
        }
        insertStatement.bindLong(11, slot.getModifiedTime());
        insertStatement.bindLong(14, lopv);
        insertStatement.bindLong(15, slot.getIndex());
        // executeInsert returns -1 when no row was inserted, and only a real row id raises
        // changeCount.
        long id = insertStatement.executeInsert();
        if (id != -1) {
            changeCount++;
        }
    }

    /**
     * Does nothing when the incoming modified time is older than the stored one. refresh_time only
     * moves forward. For example, with stored modified 100 and refresh 50, a slot modified at 100
     * with refreshTime 60 updates only refresh_time and returns true, while a slot modified at 90
     * changes nothing and returns false.
     */
    private boolean refreshObject(ObjectCursor objects,
                                  Slot slot,
                                  long refreshTime) {
        boolean refreshed = false;
        if (slot.getModifiedTime() >= objects.getModifiedTime()) {
            ContentValues values = new ContentValues();
            if (refreshTime > objects.getRefreshTime()) {
                values.put("refresh_time", refreshTime);
            }
            // Only a strictly newer modification replaces the description, lapv and modified_time,
            // and checks the position with Position.equals against the stored one.
            if (slot.getModifiedTime() > objects.getModifiedTime()) {
                values.put("modified_time", slot.getModifiedTime());
                values.put("lapv", slot.getIndex());
                values.put("description",
                        slot.getDescription().toBytes());
                Position position = slot.getPosition();
                Position oldPosition = objects.getPosition2();
                if ((position == null
                        && oldPosition != null)
                        || (position != null
                        && !position
                        .equals(oldPosition))) {
                    if (position == null) {
                        values.putNull("latitude");
                        values.putNull("longitude");
                    }
                    else {
                        values.put("latitude",
                                position
                                        .getLatLng()
                                        .getLatitude());
                        values.put("longitude",
                                position
                                        .getLatLng()
                                        .getLongitude());
                    }
                    if (position != null
                            && position.getAccuracy() != null) {
                        values.put("accuracy",
                                position.getAccuracy());
                    }
                    else {
                        values.putNull("accuracy");
                    }
                    if (position != null
                            && position.getTime() != null) {
                        values.put("position_time",
                                position
                                        .getTime());
                    }
                    else {
                        values.putNull("position_time");
                    }
                    // A changed position also clears place and country, so the row is looked up
                    // again through queryUnresolvedPlaces.
                    values.putNull("country");
                    values.putNull("place");
                }
            }
            if (values.size() > 0) {
                getWritableDatabase().update(
                    "objects",
                     values,
                     "_id=" + objects.getLong(objects.getColumnIndex("_id")),
                     null);
                changeCount++;
                refreshed = true;
            }
        }
        return refreshed;
    }

    /**
     * Synchronized on this store, so two threads cannot read the same counter value. The counter
     * is read from shared preferences as hex, with "0" when it is missing, passed to
     * ByteUtils.increment, and written back with apply(). The token returned is the one whose hex
     * was just stored.
     */
    public synchronized Token nextToken() {
        SharedPreferences settings = context
                .getSharedPreferences(
                        "ReacherStoreSQLite",
                        Context.MODE_PRIVATE);
        // Read ID.
        Token token = new Token(
                settings.getString("objectIDCounter", "0"));
        ByteUtils.increment(token.getBytes());
        // Store ID.
        settings.edit()
                .putString(
                    "objectIDCounter",
                    token.toHexString()).apply();
        return token;
    }

    /**
     * Node ids of up to 64 bytes give a name made of the node hex followed by the token hex. For
     * example, an 8-byte node and a 4-byte token give 16 plus 8 hex characters and ".jpg". Longer
     * node ids are hashed with SHA-256 over node and token together, which gives 64 hex
     * characters.
     */
    private File previewFile(NodeId nodeId, Token token) {
        File file = null;
        if (nodeId.getBytes().length <= 64) {
            file = new File(filesDir,
                    nodeId.toHexString()
                            + token.toHexString()
                            + ".jpg");
        }
        else {
            byte[] ids = new byte[
                    nodeId.getBytes().length
                            + token.getBytes().length];
            System.arraycopy(nodeId.getBytes(),
                    0,
                    ids,
                    0,
                    nodeId.getBytes().length);
            System.arraycopy(token.getBytes(),
                    0,
                    ids,
                    nodeId.getBytes().length,
                    token.getBytes().length);
            try {
                file = new File(filesDir,
                        ByteUtils.toHex(DigestUtil.sha256(ids))
                                + ".jpg");
            }
            catch (NoSuchAlgorithmException ignored) { }
        }
        return file;
    }

    /*
     * Tables to manage groups.
     */

    private void createGroupTables(SQLiteDatabase db) {
        // An object can belong to several groups. It appears at most once per group.
        db.execSQL("CREATE TABLE group_members ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "node_id BLOB NOT NULL, "
                + "object_id BLOB NOT NULL, "
                + "group_id INTEGER, "
                + "UNIQUE (node_id,object_id,group_id) "
                + ");");
        db.execSQL("CREATE TABLE groups ("
                + "group_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "name TEXT "
                + ");");
        ContentValues values = new ContentValues();
        values.put("group_id", 1);
        values.put("name", "Friends");
        // Seeds groups 1 and 0, and CONFLICT_IGNORE leaves an existing row with the same id in
        // place.
        db.insertWithOnConflict(
                "groups", null, values,
                SQLiteDatabase.CONFLICT_IGNORE
        );
        values = new ContentValues();
        values.put("group_id", 0);
        values.put("name", "Self");
        db.insertWithOnConflict(
                "groups", null, values,
                SQLiteDatabase.CONFLICT_IGNORE
        );
    }

    /*
     * Tables to manage friends of friends.
     */

    private void createFriendsTable(SQLiteDatabase db) {
        // An object can be listed once for each node_id_friend.
        db.execSQL(
                "CREATE TABLE friends_of_friends ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "node_id BLOB NOT NULL, "
                + "object_id BLOB NOT NULL, "
                + "node_id_friend BLOB NOT NULL, "
                + "UNIQUE (node_id,object_id,node_id_friend) "
                + ");");
    }

    private ObjectCursor queryObjects(String[] columns, String filter) {
        return queryObjects(columns, filter, null);
    }

    /**
     * Always orders by longitude, which every queryGeo branch that uses it depends on.
     */
    private ObjectCursor queryObjects(String[] columns, String filter,
                                      String[] args) {
        return new ObjectCursor(getReadableDatabase().query(
                "objects",
                columns,
                filter,
                args,
                null,
                null,
                "longitude"
        ));
    }

    /**
     * Turns a folder filter as built by getPlaceFolders and
     * getCountryFolders into a selection with bound arguments.
     * A filter of any other form selects no rows.
     */
    private static String folderSelection(String filter,
                                          List<String> args,
                                          String... columns) {
        // Walks the filter from left to right. Each column must appear at the current position,
        // with " AND " before every column after the first, followed by " IS NULL" or by a quoted
        // value whose doubled quotes become single quotes. For example, "country='A''B'" gives
        // "country=?" with the argument A'B. args is filled only when the whole filter matches.
        StringBuilder selection = new StringBuilder();
        List<String> values = new ArrayList<>();
        int pos = 0;
        for (int i = 0; i < columns.length; i++) {
            String prefix = (i == 0 ? "" : " AND ") + columns[i];
            // A null filter, a missing column, or columns in a different order all give "0", which
            // SQL treats as false, and args is left unchanged.
            if (filter == null || !filter.startsWith(prefix, pos)) {
                return "0";
            }
            pos += prefix.length();
            selection.append(prefix);
            if (filter.startsWith(" IS NULL", pos)) {
                pos += " IS NULL".length();
                selection.append(" IS NULL");
                continue;
            }
            if (!filter.startsWith("='", pos)) {
                return "0";
            }
            pos += 2;
            StringBuilder value = new StringBuilder();
            while (true) {
                // A doubled quote belongs to the value and scanning goes on after it. A single
                // quote closes the value. A value with no closing quote makes the whole filter
                // fail.
                int quote = filter.indexOf('\'', pos);
                if (quote < 0) {
                    return "0";
                }
                value.append(filter, pos, quote);
                if (filter.startsWith("''", quote)) {
                    value.append('\'');
                    pos = quote + 2;
                }
                else {
                    pos = quote + 1;
                    break;
                }
            }
            selection.append("=?");
            values.add(value.toString());
        }
        // Any text left after the last column makes the filter fail, so extra conditions cannot
        // come through.
        if (pos != filter.length()) {
            return "0";
        }
        args.addAll(values);
        return selection.toString();
    }

    /**
     * Returns the objects of group 1, ordered by longitude.
     */
    private ObjectCursor queryGeoFriends() {
        return new ObjectCursor(
                    getReadableDatabase().rawQuery(
                      "SELECT " +
                              "objects._id," +
                              "objects.node_id," +
                              "objects.object_id," +
                              "objects.latitude," +
                              "objects.longitude " +
                      "FROM objects " +
                      "INNER JOIN group_members " +
                      "ON " +
                              "objects.node_id=" +
                              "group_members.node_id " +
                              "AND " +
                              "objects.object_id=" +
                              "group_members.object_id " +
                              "AND " +
                              "group_members.group_id=1 " +
                      "ORDER BY longitude",
                null));
    }

    /**
     * Returns the objects of type 'co' that belong to no group,
     * ordered by longitude.
     */
    private ObjectCursor queryGeoUngrouped() {
        return new ObjectCursor(
                    getReadableDatabase().rawQuery(
                        "SELECT " +
                            "_id," +
                            "node_id," +
                            "object_id," +
                            "latitude," +
                            "longitude " +
                        "FROM objects " +
                        "WHERE description_type='co' EXCEPT " +
                        "SELECT " +
                            "objects._id," +
                            "objects.node_id," +
                            "objects.object_id," +
                            "objects.latitude," +
                            "objects.longitude " +
                        "FROM objects " +
                        "INNER JOIN group_members " +
                        "ON " +
                            "objects.node_id=" +
                            "group_members.node_id " +
                            "AND " +
                            "objects.object_id=" +
                            "group_members.object_id " +
                        "ORDER BY longitude",
                null));
    }

    /**
     * Maps the types 1 to 5 to the codes stored in description_type, and returns null for any
     * other value. insertObject binds that null as SQL NULL, while the query builders write it as
     * the text 'null'.
     */
    private String getDescriptionTypeCode(short type) {
        String code = null;
        switch (type) {
            case 1: {
                code = "co";
                break;
            }
            case 2: {
                code = "ev";
                break;
            }
            case 3: {
                code = "ph";
                break;
            }
            case 4: {
                code = "pl";
                break;
            }
            case 5: {
                code = "vi";
                break;
            }
        }
        return code;
    }
}
