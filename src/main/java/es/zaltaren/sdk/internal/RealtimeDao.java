/*
 * Room data access for the `realtime` table of position records. It inserts or replaces rows,
 * deletes them by id, reads up to 300 rows for one user email and session (newest first,
 * optionally before a timestamp), and lists distinct session ids. Each record's nested indoor and
 * outdoor parts are flattened into 20 columns when written and rebuilt from those columns when
 * read. Every public method opens and ends its own transaction on the shared RoomDatabase.
 */
package es.zaltaren.sdk.internal;

import androidx.room.util.CursorUtil;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class RealtimeDao implements AccountInfo {
    /**
     * Shared by every statement below. The two adapters are built once in the constructor and
     * reused for each call.
     */
    public final RoomDatabase database;
    public final EntityInsertionAdapter insertionAdapter;
    public final EntityDeletionOrUpdateAdapter deletionAdapter;

    public RealtimeDao(RoomDatabase database) {
        this.database = database;
        // INSERT OR REPLACE makes SQLite delete any existing row that conflicts on a primary key
        // or unique constraint and insert the new one in its place.
        this.insertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                // The 20 placeholders must line up with bind indices 1 to 20 below and with the
                // column reads in both query methods. A new column must be added to all of them.
                return "INSERT OR REPLACE INTO `realtime` (`id`,`userEmail`,`sessionId`,`timestamp`,`provider`,`deviceId`,`latitude`,`longitude`,`accuracy`,`bearingDegrees`,`bearingRadians`,`quality`,`bearingQuality`,`cartesianBearingDegrees`,`x`,`y`,`buildingId`,`floorId`,`closestBuildingId`,`snr`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, Object value) {
                // Only RealtimePosition values can be bound; any other value throws
                // ClassCastException.
                RealtimePosition entry = (RealtimePosition) value;
                String id = entry.positionId;
                // Each nullable text field is bound as SQL NULL instead of passing null to
                // bindString.
                if (id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, id);
                }
                String userEmail = entry.userEmail;
                if (userEmail == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, userEmail);
                }
                // Primitive fields have no null form and are always bound with their value.
                stmt.bindLong(3, entry.sessionId);
                stmt.bindLong(4, entry.timestamp);
                String provider = entry.provider;
                if (provider == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, provider);
                }
                String deviceId = entry.deviceId;
                if (deviceId == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, deviceId);
                }
                stmt.bindDouble(7, entry.latitude);
                stmt.bindDouble(8, entry.longitude);
                stmt.bindDouble(9, entry.accuracy);
                stmt.bindDouble(10, entry.bearingDegrees);
                stmt.bindDouble(11, entry.bearingRadians);
                String quality = entry.quality;
                if (quality == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, quality);
                }
                String bearingQuality = entry.bearingQuality;
                if (bearingQuality == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, bearingQuality);
                }
                // The indoor part fills columns 14 to 18. When it is absent, all five are NULL,
                // which is how the readers tell that there was no indoor part.
                RealtimePositionIndoor realtimePositionIndoor = entry.indoor;
                if (realtimePositionIndoor != null) {
                    stmt.bindDouble(14, realtimePositionIndoor.cartesianBearingDegrees);
                    stmt.bindDouble(15, realtimePositionIndoor.x);
                    stmt.bindDouble(16, realtimePositionIndoor.y);
                    String buildingId = realtimePositionIndoor.buildingId;
                    if (buildingId == null) {
                        stmt.bindNull(17);
                    } else {
                        stmt.bindString(17, buildingId);
                    }
                    String floorId = realtimePositionIndoor.floorId;
                    if (floorId == null) {
                        stmt.bindNull(18);
                    } else {
                        stmt.bindString(18, floorId);
                    }
                } else {
                    stmt.bindNull(14);
                    stmt.bindNull(15);
                    stmt.bindNull(16);
                    stmt.bindNull(17);
                    stmt.bindNull(18);
                }
                // The outdoor part fills columns 19 and 20. The early return skips the NULL
                // bindings used when it is absent.
                RealtimePositionOutdoor realtimeClosestBuilding = entry.outdoor;
                if (realtimeClosestBuilding != null) {
                    String closestBuildingId = realtimeClosestBuilding.closestBuildingId;
                    if (closestBuildingId == null) {
                        stmt.bindNull(19);
                    } else {
                        stmt.bindString(19, closestBuildingId);
                    }
                    // snr is stored as a double but read back with getFloat, so it round-trips
                    // through float precision.
                    stmt.bindDouble(20, (double) realtimeClosestBuilding.snr);
                    return;
                }
                stmt.bindNull(19);
                stmt.bindNull(20);
            }
        };
        // Deletes by id only; all other fields of the entity are ignored. A null id binds NULL,
        // and `id = NULL` matches no row in SQL, so such an entity deletes nothing.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `realtime` WHERE `id` = ?";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, Object value) {
                String id = ((RealtimePosition) value).positionId;
                if (id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, id);
                }
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM realtime";
            }
        };
    }

    /**
     * All entries are inserted in one transaction. If any bind or insert throws before
     * setTransactionSuccessful, none of them are kept.
     */
    @Override
    public void insert(RealtimePosition... realtimeScanEntries) {
        // A Room check that throws if this blocking call is made inside an active coroutine-based
        // transaction.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(realtimeScanEntries);
            database.setTransactionSuccessful();
        } finally {
            // endTransaction commits only when the transaction was marked successful and rolls
            // back otherwise.
            database.endTransaction();
        }
    }

    @Override
    public void delete(List<RealtimePosition> list) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handleMultiple runs the delete statement once for each element; an empty list
            // deletes nothing but still opens and ends a transaction.
            deletionAdapter.handleMultiple(list);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns at most 300 rows for the given email and session, ordered by timestamp with the
     * newest first. A null username binds NULL, and `userEmail = NULL` is never true, so it
     * returns an empty list.
     */
    @Override
    public List<RealtimePosition> getRecentPoints(String username, long sessionId) {
        // The argument count 2 must match the number of placeholders in the query.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM realtime WHERE userEmail = ? AND sessionId = ? order by timestamp DESC LIMIT 300", 2);
        if (username == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, username);
        }
        statement.bindLong(2, sessionId);
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The cursor is used as returned, without copying and without a cancellation signal.
            Cursor query = androidx.room.util.DBUtil.query(database, statement, false, null);
            try {
                // Column indices are resolved by name once per query; a missing column throws
                // IllegalArgumentException before any row is read.
                int idIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
                int userEmailIndex = CursorUtil.getColumnIndexOrThrow(query, "userEmail");
                int sessionIdIndex = CursorUtil.getColumnIndexOrThrow(query, "sessionId");
                int timestampIndex = CursorUtil.getColumnIndexOrThrow(query, "timestamp");
                int providerIndex = CursorUtil.getColumnIndexOrThrow(query, "provider");
                int deviceIdIndex = CursorUtil.getColumnIndexOrThrow(query, "deviceId");
                int latitudeIndex = CursorUtil.getColumnIndexOrThrow(query, "latitude");
                int longitudeIndex = CursorUtil.getColumnIndexOrThrow(query, "longitude");
                int accuracyIndex = CursorUtil.getColumnIndexOrThrow(query, "accuracy");
                int bearingDegreesIndex = CursorUtil.getColumnIndexOrThrow(query, "bearingDegrees");
                int bearingRadiansIndex = CursorUtil.getColumnIndexOrThrow(query, "bearingRadians");
                int qualityIndex = CursorUtil.getColumnIndexOrThrow(query, "quality");
                int bearingQualityIndex = CursorUtil.getColumnIndexOrThrow(query, "bearingQuality");
                int cartesianBearingDegreesIndex = CursorUtil.getColumnIndexOrThrow(query, "cartesianBearingDegrees");
                int xIndex = CursorUtil.getColumnIndexOrThrow(query, "x");
                int yIndex = CursorUtil.getColumnIndexOrThrow(query, "y");
                int buildingIdIndex = CursorUtil.getColumnIndexOrThrow(query, "buildingId");
                int floorIdIndex = CursorUtil.getColumnIndexOrThrow(query, "floorId");
                int closestBuildingIdIndex = CursorUtil.getColumnIndexOrThrow(query, "closestBuildingId");
                int snrIndex = CursorUtil.getColumnIndexOrThrow(query, "snr");
                // The count is at most 300 because of the LIMIT, so the list is sized once.
                ArrayList<RealtimePosition> entries = new ArrayList<>(query.getCount());
                while (query.moveToNext()) {
                    String id = query.isNull(idIndex) ? null : query.getString(idIndex);
                    String email = query.isNull(userEmailIndex) ? null : query.getString(userEmailIndex);
                    long entrySessionId = query.getLong(sessionIdIndex);
                    long entryTimestamp = query.getLong(timestampIndex);
                    String provider = query.isNull(providerIndex) ? null : query.getString(providerIndex);
                    String deviceId = query.isNull(deviceIdIndex) ? null : query.getString(deviceIdIndex);
                    double latitude = query.getDouble(latitudeIndex);
                    double longitude = query.getDouble(longitudeIndex);
                    double accuracy = query.getDouble(accuracyIndex);
                    double bearingDegrees = query.getDouble(bearingDegreesIndex);
                    double bearingRadians = query.getDouble(bearingRadiansIndex);
                    String quality = query.isNull(qualityIndex) ? null : query.getString(qualityIndex);
                    String bearingQuality = query.isNull(bearingQualityIndex) ? null : query.getString(bearingQualityIndex);
                    RealtimePositionIndoor realtimePositionIndoor = null;
                    // The indoor object is rebuilt when any of its five columns is non-null. Rows
                    // written with no indoor part have all five set to NULL and read back as null.
                    if (!query.isNull(cartesianBearingDegreesIndex) || !query.isNull(xIndex) || !query.isNull(yIndex) || !query.isNull(buildingIdIndex) || !query.isNull(floorIdIndex)) {
                        realtimePositionIndoor = new RealtimePositionIndoor(
                                query.getDouble(cartesianBearingDegreesIndex),
                                query.getDouble(xIndex),
                                query.getDouble(yIndex),
                                query.isNull(buildingIdIndex) ? null : query.getString(buildingIdIndex),
                                query.isNull(floorIdIndex) ? null : query.getString(floorIdIndex));
                    }
                    // The outdoor object is null only when both of its columns are NULL, which
                    // mirrors how bind writes an absent outdoor part.
                    entries.add(new RealtimePosition(
                        id,
                        email,
                        entrySessionId,
                        entryTimestamp,
                        provider,
                        deviceId,
                        latitude,
                        longitude,
                        accuracy,
                        bearingDegrees,
                        bearingRadians,
                        quality,
                        bearingQuality,
                        realtimePositionIndoor,
                        (query.isNull(closestBuildingIdIndex) && query.isNull(snrIndex))
                            ? null
                            : new RealtimePositionOutdoor(
                                query.isNull(closestBuildingIdIndex) ? null : query.getString(closestBuildingIdIndex),
                                query.getFloat(snrIndex))));
                }
                // The transaction is marked successful before the return. The inner finally then
                // closes the cursor and releases the statement, and the outer finally commits.
                database.setTransactionSuccessful();
                return entries;
            } finally {
                query.close();
                // release hands the RoomSQLiteQuery back to Room's shared pool, so it must not be
                // used after this point.
                statement.release();
            }
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Same as getRecentPoints, with a strict `timestamp <` bound. Passing the oldest timestamp
     * from an earlier result returns the next up to 300 older rows. Rows whose timestamp equals
     * the bound are excluded.
     */
    @Override
    public List<RealtimePosition> getPointsBefore(String userEmail, long sessionId, long timestamp) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM realtime WHERE userEmail = ? AND sessionId = ?  AND timestamp < ? order by timestamp DESC LIMIT 300", 3);
        if (userEmail == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, userEmail);
        }
        statement.bindLong(2, sessionId);
        statement.bindLong(3, timestamp);
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            Cursor query = androidx.room.util.DBUtil.query(database, statement, false, null);
            try {
                int idIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
                int userEmailIndex = CursorUtil.getColumnIndexOrThrow(query, "userEmail");
                int sessionIdIndex = CursorUtil.getColumnIndexOrThrow(query, "sessionId");
                int timestampIndex = CursorUtil.getColumnIndexOrThrow(query, "timestamp");
                int providerIndex = CursorUtil.getColumnIndexOrThrow(query, "provider");
                int deviceIdIndex = CursorUtil.getColumnIndexOrThrow(query, "deviceId");
                int latitudeIndex = CursorUtil.getColumnIndexOrThrow(query, "latitude");
                int longitudeIndex = CursorUtil.getColumnIndexOrThrow(query, "longitude");
                int accuracyIndex = CursorUtil.getColumnIndexOrThrow(query, "accuracy");
                int bearingDegreesIndex = CursorUtil.getColumnIndexOrThrow(query, "bearingDegrees");
                int bearingRadiansIndex = CursorUtil.getColumnIndexOrThrow(query, "bearingRadians");
                int qualityIndex = CursorUtil.getColumnIndexOrThrow(query, "quality");
                int bearingQualityIndex = CursorUtil.getColumnIndexOrThrow(query, "bearingQuality");
                int cartesianBearingDegreesIndex = CursorUtil.getColumnIndexOrThrow(query, "cartesianBearingDegrees");
                int xIndex = CursorUtil.getColumnIndexOrThrow(query, "x");
                int yIndex = CursorUtil.getColumnIndexOrThrow(query, "y");
                int buildingIdIndex = CursorUtil.getColumnIndexOrThrow(query, "buildingId");
                int floorIdIndex = CursorUtil.getColumnIndexOrThrow(query, "floorId");
                int closestBuildingIdIndex = CursorUtil.getColumnIndexOrThrow(query, "closestBuildingId");
                int snrIndex = CursorUtil.getColumnIndexOrThrow(query, "snr");
                ArrayList<RealtimePosition> entries = new ArrayList<>(query.getCount());
                while (query.moveToNext()) {
                    String id = query.isNull(idIndex) ? null : query.getString(idIndex);
                    String email = query.isNull(userEmailIndex) ? null : query.getString(userEmailIndex);
                    long entrySessionId = query.getLong(sessionIdIndex);
                    long entryTimestamp = query.getLong(timestampIndex);
                    String provider = query.isNull(providerIndex) ? null : query.getString(providerIndex);
                    String deviceId = query.isNull(deviceIdIndex) ? null : query.getString(deviceIdIndex);
                    double latitude = query.getDouble(latitudeIndex);
                    double longitude = query.getDouble(longitudeIndex);
                    double accuracy = query.getDouble(accuracyIndex);
                    double bearingDegrees = query.getDouble(bearingDegreesIndex);
                    double bearingRadians = query.getDouble(bearingRadiansIndex);
                    String quality = query.isNull(qualityIndex) ? null : query.getString(qualityIndex);
                    String bearingQuality = query.isNull(bearingQualityIndex) ? null : query.getString(bearingQualityIndex);
                    RealtimePositionIndoor realtimePositionIndoor = null;
                    // The row mapping is the same as in getRecentPoints, and both copies must
                    // change together when the columns change.
                    if (!query.isNull(cartesianBearingDegreesIndex) || !query.isNull(xIndex) || !query.isNull(yIndex) || !query.isNull(buildingIdIndex) || !query.isNull(floorIdIndex)) {
                        realtimePositionIndoor = new RealtimePositionIndoor(query.getDouble(cartesianBearingDegreesIndex), query.getDouble(xIndex), query.getDouble(yIndex), query.isNull(buildingIdIndex) ? null : query.getString(buildingIdIndex), query.isNull(floorIdIndex) ? null : query.getString(floorIdIndex));
                    }
                    entries.add(new RealtimePosition(id, email, entrySessionId, entryTimestamp, provider, deviceId, latitude, longitude, accuracy, bearingDegrees, bearingRadians, quality, bearingQuality, realtimePositionIndoor, (query.isNull(closestBuildingIdIndex) && query.isNull(snrIndex)) ? null : new RealtimePositionOutdoor(query.isNull(closestBuildingIdIndex) ? null : query.getString(closestBuildingIdIndex), query.getFloat(snrIndex))));
                }
                database.setTransactionSuccessful();
                return entries;
            } finally {
                query.close();
                statement.release();
            }
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Lists each distinct session id once, largest first. A NULL value would appear as a null
     * element, but rows written through insert always bind a long.
     */
    @Override
    public List<Long> getSessionIds() {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT DISTINCT sessionId FROM realtime ORDER BY sessionId DESC", 0);
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            Cursor query = androidx.room.util.DBUtil.query(database, statement, false, null);
            try {
                ArrayList<Long> sessionIds = new ArrayList<>(query.getCount());
                while (query.moveToNext()) {
                    sessionIds.add(query.isNull(0) ? null : Long.valueOf(query.getLong(0)));
                }
                database.setTransactionSuccessful();
                return sessionIds;
            } finally {
                query.close();
                statement.release();
            }
        } finally {
            database.endTransaction();
        }
    }
}
