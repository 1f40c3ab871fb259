/*
 * A Room DAO for ScanRecord rows in cat_scan_entries. Two adapters, built once in the constructor,
 * turn a ScanRecord into a thirteen-column INSERT or a DELETE by id, and getScans maps rows back
 * by column name. Insert and delete each wrap the whole list in one transaction, so a failure part
 * way through rolls back every row of that call.
 */
package es.zaltaren.sdk.internal;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Room data access for the `cat_scan_entries` table; each write runs in its own transaction.
 */
public final class CatScanEntryDaoImpl implements CatScanEntryDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<ScanRecord> insertionAdapter;
    public final EntityDeletionOrUpdateAdapter<ScanRecord> deletionAdapter;

    public CatScanEntryDaoImpl(RoomDatabase database) {
        this.database = database;
        // id is not among the inserted columns, so it is not taken from the record. The
        // placeholder order in the query must match bind indexes 1 to 13 below.
        insertionAdapter = new EntityInsertionAdapter<ScanRecord>(database) {
            @Override
            public String createQuery() {
                return "INSERT INTO `cat_scan_entries` (`organization`,`timestamp`,`deviceIdentifier`,`latitude`,`longitude`,`x`,`y`,`buildingIdentifier`,`floorIdentifier`,`uuid`,`major`,`minor`,`power`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ScanRecord scan) {
                // email goes into the organization column and deviceModel into deviceIdentifier;
                // getScans reads them back by the same column names.
                stmt.bindString(1, scan.email);
                stmt.bindLong(2, scan.timestamp);
                stmt.bindLong(3, scan.deviceModel);
                stmt.bindDouble(4, scan.latitude);
                stmt.bindDouble(5, scan.longitude);
                // x and y are nullable Doubles; null is written as SQL NULL because bindDouble
                // takes a primitive.
                if (scan.xCoordinate == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindDouble(6, scan.xCoordinate);
                }
                if (scan.yCoordinate == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindDouble(7, scan.yCoordinate);
                }
                stmt.bindString(8, scan.buildingIdentifier);
                stmt.bindString(9, scan.floorIdentifier);
                stmt.bindString(10, scan.uuid);
                stmt.bindString(11, scan.major);
                stmt.bindString(12, scan.minor);
                stmt.bindLong(13, scan.power);
            }
        };
        deletionAdapter = new EntityDeletionOrUpdateAdapter<ScanRecord>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `cat_scan_entries` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ScanRecord scan) {
                stmt.bindLong(1, scan.id);
            }
        };
    }

    @Override
    public List<ScanRecord> getScans(int limit, String email) {
        // The oldest scans of the account come first, at most limit of them.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                "SELECT * FROM cat_scan_entries WHERE organization = ? ORDER BY timestamp LIMIT ?", 2);
        // acquire was given the argument count of 2, and the query object comes from Room's shared
        // pool, which is why release runs in the finally block.
        query.bindString(1, email);
        query.bindLong(2, limit);
        // Room throws here if this is called inside a suspending transaction.
        database.assertNotSuspendingTransaction();
        // The cursor is not copied into memory (false), and no cancellation signal is passed.
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // Column indexes are looked up by name once, so the loop does not depend on column
            // order; a missing column throws IllegalArgumentException.
            int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int organization = CursorUtil.getColumnIndexOrThrow(cursor, "organization");
            int timestamp = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            int deviceIdentifier = CursorUtil.getColumnIndexOrThrow(cursor, "deviceIdentifier");
            int latitude = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            int longitude = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            int x = CursorUtil.getColumnIndexOrThrow(cursor, "x");
            int y = CursorUtil.getColumnIndexOrThrow(cursor, "y");
            int buildingIdentifier = CursorUtil.getColumnIndexOrThrow(cursor, "buildingIdentifier");
            int floorIdentifier = CursorUtil.getColumnIndexOrThrow(cursor, "floorIdentifier");
            int uuid = CursorUtil.getColumnIndexOrThrow(cursor, "uuid");
            int major = CursorUtil.getColumnIndexOrThrow(cursor, "major");
            int minor = CursorUtil.getColumnIndexOrThrow(cursor, "minor");
            int power = CursorUtil.getColumnIndexOrThrow(cursor, "power");
            // Sized by the row count, which is at most limit. An account with no rows gives an
            // empty list, never null.
            ArrayList<ScanRecord> scans = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // The isNull checks keep a NULL x or y as null rather than turning it into a
                // number.
                scans.add(new ScanRecord(cursor.getLong(id), cursor.getString(organization),
                        cursor.getLong(timestamp), cursor.getLong(deviceIdentifier),
                        cursor.getDouble(latitude), cursor.getDouble(longitude),
                        cursor.isNull(x) ? null : cursor.getDouble(x),
                        cursor.isNull(y) ? null : cursor.getDouble(y),
                        cursor.getString(buildingIdentifier), cursor.getString(floorIdentifier),
                        cursor.getString(uuid), cursor.getString(major), cursor.getString(minor),
                        cursor.getInt(power)));
            }
            return scans;
        } finally {
            // Runs both on return and on an exception, so the cursor is always closed and the
            // query always goes back to Room's pool.
            cursor.close();
            query.release();
        }
    }

    @Override
    public void delete(List<ScanRecord> scans) {
        database.assertNotSuspendingTransaction();
        // setTransactionSuccessful is reached only if every row was handled; otherwise
        // endTransaction rolls back the whole batch. An empty list commits with nothing changed.
        database.beginTransaction();
        try {
            deletionAdapter.handleMultiple(scans);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insert(List<ScanRecord> scans) {
        database.assertNotSuspendingTransaction();
        // Follows the same all-or-nothing transaction pattern as delete, here for the INSERT of
        // every record in the list.
        database.beginTransaction();
        try {
            insertionAdapter.insert(scans);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
