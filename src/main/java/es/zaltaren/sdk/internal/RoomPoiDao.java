/*
 * Stores indoor POIs and POI categories in two Room tables, indoor_pois and poi_categories, with
 * hand-written statement binding and cursor mapping. The constructor builds two insert adapters
 * and two delete-all statements on one RoomDatabase. The save methods push collections through the
 * adapters. The find methods bind arguments, run a query and map each row back into RoomPoi or
 * PoiCategory2. reset and clear each empty one table. Category lists, custom-field maps and the
 * nested position are flattened into columns on write and rebuilt on read, so the bind code and
 * the read code must agree on column names and encodings.
 */
package es.zaltaren.sdk.internal;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;


import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class RoomPoiDao implements PoiDao {

    /**
     * Shared by every adapter and statement. Its beginTransaction, setTransactionSuccessful and
     * endTransaction calls wrap each operation in this class.
     */
    public final RoomDatabase database;
    /**
     * Writes RoomPoi objects into indoor_pois. It is created once and reused by every saveAllItems
     * call.
     */
    public final EntityInsertionAdapter indoorPoiInsertAdapter;
    /**
     * Writes PoiCategory2 objects into poi_categories and is used by saveAll.
     */
    public final EntityInsertionAdapter poiCategoryInsertAdapter;
    /**
     * Compiled once and reused: reset borrows it with acquire and must hand it back with release.
     */
    public final SharedSQLiteStatement deleteAllPoisQuery;
    /**
     * Shares the same acquire and release rules as deleteAllPoisQuery, and is used by clear.
     */
    public final SharedSQLiteStatement deleteAllCategoriesQuery;

    public RoomPoiDao(RoomDatabase roomDatabase) {
        database = roomDatabase;
        indoorPoiInsertAdapter = new EntityInsertionAdapter<RoomPoi>(database) {
            @Override
            public String createQuery() {
                // With INSERT OR REPLACE, a row that conflicts on a uniqueness constraint of
                // indoor_pois replaces the stored row, so saving the same POI twice overwrites it
                // instead of failing. The column order here fixes the bind indexes 1 to 13 used in
                // bind.
                return "INSERT OR REPLACE INTO `indoor_pois` (`accountIdentifier`,`poiIdentifier`,"
                        + "`name`,`infoHtml`,`poiCategoryIdentifier`,`poiCategoryIdentifiers`,"
                        + "`customFields`,`position_buildingIdentifier`,`position_floorIdentifier`,"
                        + "`position_latitude`,`position_longitude`,`position_x`,"
                        + "`position_y`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RoomPoi value) {
                final String accountIdentifier = value.accountIdentifier;
                if (accountIdentifier == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, accountIdentifier);
                }
                final String poiIdentifier = value.poiIdentifier;
                if (poiIdentifier == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, poiIdentifier);
                }
                final String name = value.name;
                if (name == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, name);
                }
                final String infoHtml = value.infoHtml;
                if (infoHtml == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, infoHtml);
                }
                final String poiCategoryIdentifier = value.poiCategoryIdentifier;
                if (poiCategoryIdentifier == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, poiCategoryIdentifier);
                }
                // The category list is stored as one comma-joined string: ["shop","food"] becomes
                // "shop,food", and an empty collection becomes "". String.join throws
                // NullPointerException on a null collection, so a RoomPoi must carry a non-null
                // list. The read methods turn the text back into a collection with
                // JsonUtils.splitCsv.
                final Collection<String> poiCategoryIdentifiers = value.poiCategoryIdentifiers;
                final String joinedPoiCategoryIdentifiers =
                        String.join(",", poiCategoryIdentifiers);
                stmt.bindString(6, joinedPoiCategoryIdentifiers);
                // Custom fields are stored as JSON object text, for example {"color":"red"}.
                // Column 7 is never bound as null on this path. The read methods rebuild the map
                // with JsonUtils.jsonToMap.
                final Map<String, String> customFields = value.customFields;
                final JSONObject jsonObject = new JSONObject((Map) customFields);
                String jsonStringCustomFields = jsonObject.toString();
                stmt.bindString(7, jsonStringCustomFields);
                // The nested position is flattened into columns 8 to 13: building, floor, latitude
                // and longitude, then x and y. Each missing inner object turns its pair of columns
                // into NULL.
                final PoiPosition position = value.position;
                if (position != null) {
                    final String buildingIdentifier = position.buildingIdentifier;
                    if (buildingIdentifier == null) {
                        stmt.bindNull(8);
                    } else {
                        stmt.bindString(8, buildingIdentifier);
                    }
                    final String floorIdentifier = position.floorIdentifier;
                    if (floorIdentifier == null) {
                        stmt.bindNull(9);
                    } else {
                        stmt.bindString(9, floorIdentifier);
                    }
                    final RoomCoordinate coordinates = position.coordinate;
                    if (coordinates != null) {
                        stmt.bindDouble(10, coordinates.latitude);
                        stmt.bindDouble(11, coordinates.longitude);
                    } else {
                        stmt.bindNull(10);
                        stmt.bindNull(11);
                    }
                    final RoomCartesianCoordinate cartesianCoordinate =
                            position.cartesianCoordinate;
                    if (cartesianCoordinate != null) {
                        stmt.bindDouble(12, cartesianCoordinate.x);
                        stmt.bindDouble(13, cartesianCoordinate.y);
                        // The early returns skip the block at the end of bind, which applies only
                        // when the whole position is absent.
                        return;
                    }
                    stmt.bindNull(12);
                    stmt.bindNull(13);
                    return;
                }
                // With no position, all six position columns are NULL. The read methods treat
                // exactly this all-NULL pattern as a null position, so the object round-trips.
                stmt.bindNull(8);
                stmt.bindNull(9);
                stmt.bindNull(10);
                stmt.bindNull(11);
                stmt.bindNull(12);
                stmt.bindNull(13);
            }
        };
        poiCategoryInsertAdapter = new EntityInsertionAdapter<PoiCategory2>(database) {
            @Override
            public String createQuery() {
                // The same replace-on-conflict rule applies to poi_categories. Column order here
                // fixes the bind indexes 1 to 10.
                return "INSERT OR REPLACE INTO `poi_categories` (`accountIdentifier`," +
                        "`poiCategoryIdentifier`,`code`,`name`,`unselectedIconUrl`," +
                        "`selectedIconUrl`,`unselectedIconBase64`,`selectedIconBase64`," +
                        "`isPublic`,`customFields`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PoiCategory2 value) {
                final String accountIdentifier = value.accountIdentifier;
                if (accountIdentifier == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, accountIdentifier);
                }
                final String poiCategoryIdentifier = value.poiCategoryIdentifier;
                if (poiCategoryIdentifier == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, poiCategoryIdentifier);
                }
                final String code = value.code;
                if (code == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, code);
                }
                final String name = value.name;
                if (name == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, name);
                }
                final String unselectedIconUrl = value.unselectedIconUrl;
                if (unselectedIconUrl == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, unselectedIconUrl);
                }
                final String selectedIconUrl = value.selectedIconUrl;
                if (selectedIconUrl == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, selectedIconUrl);
                }
                final String unselectedIconBase64 = value.unselectedIconBase64;
                if (unselectedIconBase64 == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, unselectedIconBase64);
                }
                final String selectedIconBase64 = value.selectedIconBase64;
                if (selectedIconBase64 == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, selectedIconBase64);
                }
                // The boolean is stored as 1 or 0. findAll and findAllMatching read any nonzero
                // value back as true.
                stmt.bindLong(9, (long) (value.isPublic ? 1 : 0));
                final Map<String, String> customFields = value.customFields;
                // Uses the same JSON-text encoding as the POI custom fields, so jsonToMap can read
                // both.
                final JSONObject jsonObject = new JSONObject((Map) customFields);
                String jsonStringCustomFields = jsonObject.toString();
                stmt.bindString(10, jsonStringCustomFields);
            }
        };
        // Has no WHERE clause, so it removes the POIs of every account, not just one.
        deleteAllPoisQuery = new SharedSQLiteStatement(roomDatabase) {

            @Override
            public String createQuery() {
                return "DELETE from indoor_pois";
            }
        };
        // Also has no WHERE clause, so it empties poi_categories for all accounts and leaves
        // indoor_pois untouched.
        deleteAllCategoriesQuery = new SharedSQLiteStatement(roomDatabase) {

            @Override
            public String createQuery() {
                return "DELETE from poi_categories";
            }
        };
    }

    @Override
    public void saveAllItems(Collection<RoomPoi> value) {
        // Room's guard against running this blocking call inside a suspending Room transaction.
        database.assertNotSuspendingTransaction();
        // One transaction covers the whole collection. If any insert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls every row back. An empty
        // collection commits nothing.
        database.beginTransaction();
        try {
            indoorPoiInsertAdapter.insert((Iterable<RoomPoi>) value);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void reset() {
        database.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction begins. It is released in the
        // finally block after endTransaction, so it goes back even when the delete throws.
        SupportSQLiteStatement acquire = deleteAllPoisQuery.acquire();
        database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllPoisQuery.release(acquire);
        }
    }

    @Override
    public RoomPoi findOne(String accountIdentifier, String poiIdentifier) throws JSONException {
        // A null argument is bound as NULL. Because accountIdentifier = NULL is never true in SQL,
        // that case matches no row and the method returns null.
        final RoomSQLiteQuery acquire =
                RoomSQLiteQuery.acquire("SELECT * FROM indoor_pois WHERE accountIdentifier = ? " +
                                "AND poiIdentifier = ?", 2);
        if (accountIdentifier == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, accountIdentifier);
        }
        if (poiIdentifier == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, poiIdentifier);
        }
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        RoomPoi roomPoi;
        Cursor query;
        try {
            // Runs the bound query with no cancellation signal. The false flag leaves the cursor
            // as returned rather than copying it.
            query = androidx.room.util.DBUtil.query(database, acquire, false, null);
            try {
                // Column positions are looked up by name once, before any row is read.
                // getColumnIndexOrThrow throws when the table lacks a column, so renaming a column
                // means changing both bind and these lookups.
                final int columnIndexOfAccountIdentifier =
                        androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "accountIdentifier");
                final int columnIndexOfPoiIdentifier =
                        androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "poiIdentifier");
                final int columnIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "name");
                final int columnIndexOfInfoHtml =
                        androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "infoHtml");
                final int columnIndexOfPoiCategoryIdentifier =
                        androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "poiCategoryIdentifier");
                final int columnIndexOfPoiCategoryIdentifiers = androidx.room.util.CursorUtil.getColumnIndexOrThrow(
                        query, "poiCategoryIdentifiers");
                final int columnIndexOfCustomFields =
                        androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "customFields");
                final int columnIndexOfPositionBuildingIdentifier =
                        androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "position_buildingIdentifier");
                final int columnIndexOfPositionFloorIdentifier =
                        androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "position_floorIdentifier");
                final int columnIndexOfPositionLatitude =
                        androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "position_latitude");
                final int columnIndexOfPositionLongitude =
                        androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "position_longitude");
                final int columnIndexOfPositionX = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "position_x");
                final int columnIndexOfPositionY = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "position_y");
                // Only the first row is used. If several rows match, the rest are ignored, and no
                // match gives null.
                if (query.moveToFirst()) {
                    final String accountIdentifierResult =
                            query.isNull(columnIndexOfAccountIdentifier) ? null : query.getString(
                                    columnIndexOfAccountIdentifier);
                    final String poiIdentifierResult =
                            query.isNull(columnIndexOfPoiIdentifier) ? null : query.getString(
                                    columnIndexOfPoiIdentifier);
                    final String name =
                            query.isNull(columnIndexOfName) ? null : query.getString(columnIndexOfName);
                    final String infoHtml = query.isNull(columnIndexOfInfoHtml) ? null : query.getString(
                            columnIndexOfInfoHtml);
                    final String poiCategoryIdentifier =
                            query.isNull(columnIndexOfPoiCategoryIdentifier) ? null :
                                    query.getString(columnIndexOfPoiCategoryIdentifier);
                    // A NULL column passes null to splitCsv, and what comes back then is up to
                    // JsonUtils.
                    Collection<String> poiCategoryIdentifiers = JsonUtils.splitCsv(
                            query.isNull(columnIndexOfPoiCategoryIdentifiers) ? null : query.getString(
                                    columnIndexOfPoiCategoryIdentifiers));
                    final Map<String, String> customFields = JsonUtils.jsonToMap((
                            query.isNull(columnIndexOfCustomFields) ? null : query.getString(
                                    columnIndexOfCustomFields)));
                    PoiPosition poiPosition;
                    // This mirrors the write side. A POI saved without a position reads back with
                    // a null position, and any single non-null position column yields a
                    // PoiPosition.
                    if (query.isNull(columnIndexOfPositionBuildingIdentifier) && query.isNull(
                            columnIndexOfPositionFloorIdentifier) && query.isNull(
                            columnIndexOfPositionLatitude) && query.isNull(
                            columnIndexOfPositionLongitude) && query.isNull(
                            columnIndexOfPositionX) && query.isNull(columnIndexOfPositionY)) {
                        poiPosition = null;
                    } else {
                        final String buildingIdentifier =
                                query.isNull(columnIndexOfPositionBuildingIdentifier) ?
                                        null : query.getString(
                                                columnIndexOfPositionBuildingIdentifier);
                        final String floorIdentifier =
                                query.isNull(columnIndexOfPositionFloorIdentifier) ?
                                        null : query.getString(
                                        columnIndexOfPositionFloorIdentifier);
                        RoomCoordinate coordinatePair;
                        // A coordinate is rebuilt when at least one of its two columns is
                        // non-null. For example, building "B1", floor "F2" and no coordinates
                        // become PoiPosition("B1", "F2", null, null).
                        if (query.isNull(columnIndexOfPositionLatitude) && query.isNull(
                                columnIndexOfPositionLongitude)) {
                            coordinatePair = null;
                        } else {
                            final double latitude = query.getDouble(columnIndexOfPositionLatitude);
                            final double longitude =
                                    query.getDouble(columnIndexOfPositionLongitude);
                            coordinatePair = new RoomCoordinate(latitude,
                                    longitude);
                        }
                        RoomCartesianCoordinate roomCartesianCoordinate;
                        if (query.isNull(columnIndexOfPositionX) && query.isNull(
                                columnIndexOfPositionY)) {
                            roomCartesianCoordinate = null;
                        } else {
                            final double x = query.getDouble(columnIndexOfPositionX);
                            final double y = query.getDouble(columnIndexOfPositionY);
                            roomCartesianCoordinate = new RoomCartesianCoordinate(
                                    x, y);
                        }
                        poiPosition = new PoiPosition(buildingIdentifier,
                                floorIdentifier, coordinatePair, roomCartesianCoordinate);
                    }
                    final RoomPoi poi = new RoomPoi(accountIdentifierResult,
                            poiIdentifierResult, name,
                            infoHtml, poiCategoryIdentifier, poiCategoryIdentifiers, poiPosition,
                            customFields);
                    roomPoi = poi;
                } else {
                    roomPoi = null;
                }
                // Success is marked only after the row is fully mapped. If mapping throws, this
                // line is skipped and the transaction ends without commit.
                database.setTransactionSuccessful();
            } finally {
                // The inner finally runs before the outer one, so the cursor is closed and the
                // query returned to Room's pool before the transaction ends. acquire must not be
                // touched after release.
                query.close();
                acquire.release();
            }
        } finally {
            database.endTransaction();
        }
        return roomPoi;
    }

    @Override
    public List<RoomPoi> findAllBy(String accountIdentifier, String buildingIdentifier)
        throws JSONException {
        final RoomSQLiteQuery acquire =
                RoomSQLiteQuery.acquire("SELECT * FROM indoor_pois WHERE accountIdentifier = ? " +
                                "AND position_buildingIdentifier = ?", 2);
        if (accountIdentifier == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, accountIdentifier);
        }
        if (buildingIdentifier == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, buildingIdentifier);
        }
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            Cursor query = androidx.room.util.DBUtil.query(database, acquire, false, null);
            try {
                final int columnIndexOfAccountIdentifier =
                        androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "accountIdentifier");
                final int columnIndexOfPoiIdentifier =
                        androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "poiIdentifier");
                final int columnIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "name");
                final int columnIndexOfInfoHtml =
                        androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "infoHtml");
                final int columnIndexOfPoiCategoryIdentifier =
                        androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "poiCategoryIdentifier");
                final int columnIndexOfPoiCategoryIdentifiers = androidx.room.util.CursorUtil.getColumnIndexOrThrow(
                        query, "poiCategoryIdentifiers");
                final int columnIndexOfCustomFields =
                        androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "customFields");
                final int columnIndexOfPositionBuildingIdentifier =
                        androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "position_buildingIdentifier");
                final int columnIndexOfPositionFloorIdentifier =
                        androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "position_floorIdentifier");
                final int columnIndexOfPositionLatitude =
                        androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "position_latitude");
                final int columnIndexOfPositionLongitude =
                        androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "position_longitude");
                final int columnIndexOfPositionX = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "position_x");
                final int columnIndexOfPositionY = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "position_y");
                // Presized to the row count. The raw ArrayList is handed back as the List<RoomPoi>
                // result.
                ArrayList arrayList = new ArrayList(query.getCount());
                // The cursor starts before the first row, so moveToNext visits every row. An empty
                // result gives an empty list, not null.
                while (query.moveToNext()) {
                    final String accountIdentifierResult =
                            query.isNull(columnIndexOfAccountIdentifier) ? null : query.getString(
                                    columnIndexOfAccountIdentifier);
                    final String poiIdentifierResult =
                            query.isNull(columnIndexOfPoiIdentifier) ? null : query.getString(
                                    columnIndexOfPoiIdentifier);
                    final String name =
                            query.isNull(columnIndexOfName) ? null : query.getString(columnIndexOfName);
                    final String infoHtml = query.isNull(columnIndexOfInfoHtml) ? null : query.getString(
                            columnIndexOfInfoHtml);
                    final String poiCategoryIdentifier =
                            query.isNull(columnIndexOfPoiCategoryIdentifier) ? null :
                                    query.getString(columnIndexOfPoiCategoryIdentifier);
                    Collection<String> poiCategoryIdentifiers = JsonUtils.splitCsv(
                            query.isNull(columnIndexOfPoiCategoryIdentifiers) ? null : query.getString(
                                    columnIndexOfPoiCategoryIdentifiers));
                    final Map<String, String> customFields = JsonUtils.jsonToMap((
                            query.isNull(columnIndexOfCustomFields) ? null : query.getString(
                                    columnIndexOfCustomFields)));
                    PoiPosition poiPosition;
                    if (query.isNull(columnIndexOfPositionBuildingIdentifier) && query.isNull(
                            columnIndexOfPositionFloorIdentifier) && query.isNull(
                            columnIndexOfPositionLatitude) && query.isNull(
                            columnIndexOfPositionLongitude) && query.isNull(
                            columnIndexOfPositionX) && query.isNull(columnIndexOfPositionY)) {
                        poiPosition = null;
                    } else {
                        // The local cannot be named buildingIdentifier, because Java forbids a
                        // local variable that redeclares a method parameter.
                        final String buildingIdentifierResult =
                                query.isNull(columnIndexOfPositionBuildingIdentifier) ?
                                        null : query.getString(
                                                columnIndexOfPositionBuildingIdentifier);
                        final String floorIdentifier =
                                query.isNull(columnIndexOfPositionFloorIdentifier) ?
                                        null : query.getString(
                                        columnIndexOfPositionFloorIdentifier);
                        RoomCoordinate coordinatePair;
                        if (query.isNull(columnIndexOfPositionLatitude) && query.isNull(
                                columnIndexOfPositionLongitude)) {
                            coordinatePair = null;
                        } else {
                            final double latitude = query.getDouble(columnIndexOfPositionLatitude);
                            final double longitude =
                                    query.getDouble(columnIndexOfPositionLongitude);
                            coordinatePair = new RoomCoordinate(latitude,
                                    longitude);
                        }
                        RoomCartesianCoordinate roomCartesianCoordinate;
                        if (query.isNull(columnIndexOfPositionX) && query.isNull(
                                columnIndexOfPositionY)) {
                            roomCartesianCoordinate = null;
                        } else {
                            final double x = query.getDouble(columnIndexOfPositionX);
                            final double y = query.getDouble(columnIndexOfPositionY);
                            roomCartesianCoordinate = new RoomCartesianCoordinate(
                                    x, y);
                        }
                        poiPosition = new PoiPosition(buildingIdentifierResult,
                                floorIdentifier, coordinatePair, roomCartesianCoordinate);
                    }
                    RoomPoi poi = new RoomPoi(accountIdentifierResult,
                            poiIdentifierResult, name,
                            infoHtml, poiCategoryIdentifier, poiCategoryIdentifiers, poiPosition,
                            customFields);
                    arrayList.add(poi);
                }
                // Committed only once every row has been mapped. The return below still runs all
                // three finally steps: close, release, then endTransaction.
                database.setTransactionSuccessful();
                return arrayList;
            } finally {
                query.close();
                acquire.release();
            }
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void saveAll(Collection<PoiCategory2> value) {
        // All categories commit together or not at all, just as in saveAllItems.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            poiCategoryInsertAdapter.insert((Iterable<PoiCategory2>) value);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<PoiCategory2> findAll(String accountIdentifier) throws JSONException {
        // Returns every category of one account, in whatever order SQLite yields. No match gives
        // an empty list, and a null account matches nothing.
        final RoomSQLiteQuery acquire =
                RoomSQLiteQuery.acquire("SELECT * FROM poi_categories WHERE " +
                        "accountIdentifier = ?", 1);
        if (accountIdentifier == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, accountIdentifier);
        }
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            final Cursor query = androidx.room.util.DBUtil.query(database, acquire, false, null);
            try {
                final int columnIndexOfAccountIdentifier =
                        androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "accountIdentifier");
                final int columnIndexOfPoiCategoryIdentifier =
                        androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "poiCategoryIdentifier");
                final int columnIndexOfCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "code");
                final int columnIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "name");
                final int columnIndexOfUnselectedIconUrl =
                        androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "unselectedIconUrl");
                final int columnIndexOfSelectedIconUrl =
                        androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "selectedIconUrl");
                final int columnIndexOfUnselectedIconBase64 =
                        androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "unselectedIconBase64");
                final int columnIndexOfSelectedIconBase64 =
                        androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "selectedIconBase64");
                final int columnIndexOfIsPublic =
                        androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "isPublic");
                final int columnIndexOfCustomFields =
                        androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "customFields");
                final ArrayList arrayList = new ArrayList(query.getCount());
                while (query.moveToNext()) {
                    // Constructor arguments follow the table's column order. Eight nullable
                    // strings come first, then the isPublic flag, then the custom-field map.
                    PoiCategory2 category = new PoiCategory2(
                            query.isNull(columnIndexOfAccountIdentifier) ? null : query.getString(columnIndexOfAccountIdentifier),
                            query.isNull(columnIndexOfPoiCategoryIdentifier) ?
                                    null : query.getString(
                                            columnIndexOfPoiCategoryIdentifier),
                            query.isNull(columnIndexOfCode) ? null :
                                    query.getString(columnIndexOfCode),
                            query.isNull(columnIndexOfName) ? null :
                                    query.getString(columnIndexOfName),
                            query.isNull(columnIndexOfUnselectedIconUrl) ?
                                    null : query.getString(
                                            columnIndexOfUnselectedIconUrl),
                            query.isNull(columnIndexOfSelectedIconUrl) ?
                                    null : query.getString(
                                            columnIndexOfSelectedIconUrl),
                            query.isNull(columnIndexOfUnselectedIconBase64) ?
                                    null : query.getString(
                                            columnIndexOfUnselectedIconBase64),
                            query.isNull(columnIndexOfSelectedIconBase64) ?
                                    null : query.getString(
                                            columnIndexOfSelectedIconBase64),
                            query.getInt(columnIndexOfIsPublic) != 0,
                            JsonUtils.jsonToMap(
                                    query.isNull(columnIndexOfCustomFields) ?
                                            null : query.getString(
                                                    columnIndexOfCustomFields)));
                    arrayList.add(category);
                }
                // Reached only after every row is built, so a failure while mapping leaves the
                // transaction uncommitted.
                database.setTransactionSuccessful();
                return arrayList;
            } finally {
                query.close();
                acquire.release();
            }
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<PoiCategory2> findAllMatching(String accountIdentifier,
                                                           Collection<String> poiCategoryIdentifiers)
            throws JSONException {
        // The IN list is built at run time with one placeholder per identifier, because a single
        // bound parameter cannot hold a list.
        final StringBuilder acquire =
                new StringBuilder("SELECT * FROM poi_categories WHERE accountIdentifier" +
                        " = ? AND poiCategoryIdentifier IN (");
        // The identifier collection must be non-null, since size() on null throws
        // NullPointerException. Its size sets both the placeholder count and the argument count.
        int inputSize = poiCategoryIdentifiers.size();
        // With three identifiers, the SQL ends with "IN (?,?,?)" and the query takes four
        // arguments: the account first, then the three identifiers.
        androidx.room.util.StringUtil.appendPlaceholders(acquire, inputSize);
        acquire.append(")");
        final RoomSQLiteQuery sqliteQuery =
                RoomSQLiteQuery.acquire(acquire.toString(), 1 + inputSize);
        // Starts at 2 because slot 1 holds the account identifier.
        int argIndex = 2;
        if (accountIdentifier == null) {
            sqliteQuery.bindNull(1);
        } else {
            sqliteQuery.bindString(1, accountIdentifier);
        }
        // Identifiers are bound in the collection's iteration order. That order does not change
        // the result, and a repeated identifier still returns each matching row once.
        for (String poiCategoryIdentifier :
                poiCategoryIdentifiers) {
            // A null identifier is bound as NULL, which no row's poiCategoryIdentifier can equal
            // under IN.
            if (poiCategoryIdentifier == null) {
                sqliteQuery.bindNull(argIndex);
            } else {
                sqliteQuery.bindString(argIndex, poiCategoryIdentifier);
            }
            argIndex++;
        }
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            final Cursor query = androidx.room.util.DBUtil.query(database, sqliteQuery, false, null);
            try {
                final int columnIndexOfAccountIdentifier =
                        androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "accountIdentifier");
                final int columnIndexOfPoiCategoryIdentifier =
                        androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "poiCategoryIdentifier");
                final int columnIndexOfCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "code");
                final int columnIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "name");
                final int columnIndexOfUnselectedIconUrl =
                        androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "unselectedIconUrl");
                final int columnIndexOfSelectedIconUrl =
                        androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "selectedIconUrl");
                final int columnIndexOfUnselectedIconBase64 =
                        androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "unselectedIconBase64");
                final int columnIndexOfSelectedIconBase64 =
                        androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "selectedIconBase64");
                final int columnIndexOfIsPublic =
                        androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "isPublic");
                final int columnIndexOfCustomFields =
                        androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "customFields");
                final ArrayList arrayList = new ArrayList(query.getCount());
                while (query.moveToNext()) {
                    PoiCategory2 category = new PoiCategory2(
                            query.isNull(columnIndexOfAccountIdentifier) ? null : query.getString(columnIndexOfAccountIdentifier),
                            query.isNull(columnIndexOfPoiCategoryIdentifier) ?
                                    null : query.getString(
                                            columnIndexOfPoiCategoryIdentifier),
                            query.isNull(columnIndexOfCode) ? null :
                                    query.getString(columnIndexOfCode),
                            query.isNull(columnIndexOfName) ? null :
                                    query.getString(columnIndexOfName),
                            query.isNull(columnIndexOfUnselectedIconUrl) ?
                                    null : query.getString(
                                            columnIndexOfUnselectedIconUrl),
                            query.isNull(columnIndexOfSelectedIconUrl) ?
                                    null : query.getString(
                                            columnIndexOfSelectedIconUrl),
                            query.isNull(columnIndexOfUnselectedIconBase64) ?
                                    null : query.getString(
                                            columnIndexOfUnselectedIconBase64),
                            query.isNull(columnIndexOfSelectedIconBase64) ?
                                    null : query.getString(
                                            columnIndexOfSelectedIconBase64),
                            query.getInt(columnIndexOfIsPublic) != 0,
                            JsonUtils.jsonToMap(
                                    query.isNull(columnIndexOfCustomFields) ?
                                            null : query.getString(
                                                    columnIndexOfCustomFields)));
                    arrayList.add(category);
                }
                database.setTransactionSuccessful();
                return arrayList;
            } finally {
                query.close();
                // It is sqliteQuery that goes back to Room's pool here. The StringBuilder named
                // acquire needs no release.
                sqliteQuery.release();
            }
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void clear() {
        database.assertNotSuspendingTransaction();
        // Uses the same acquire, transaction and release order as reset, so the shared statement
        // is returned even when the delete fails.
        SupportSQLiteStatement acquire = deleteAllCategoriesQuery.acquire();
        database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllCategoriesQuery.release(acquire);
        }
    }
}
