/*
 * Keeps the identifiers of nearby markers as rows of the geolocation_markers table, one identifier
 * per row. Every operation hands a callback to the DatabaseExecutor. Reads return a Cursor that
 * the executor converts with a list converter built from the per-row identifier converter. A
 * marker counts as nearby exactly while a row with its identifier exists.
 */
package io.calvaza.android.geolocation.marker.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import io.calvaza.android.common.Converter;
import io.calvaza.android.database.CursorToListConverter;
import io.calvaza.android.database.DatabaseCommand;
import io.calvaza.android.database.DatabaseExecutor;
import io.calvaza.android.database.DatabaseTransaction;

import java.util.List;

public class PersistingMarkerRepository implements MarkerRepository {

    private final DatabaseExecutor databaseExecutor;
    private final Converter<Cursor, List<String>> cursorToListIdentifierConverter;

    public PersistingMarkerRepository(DatabaseExecutor databaseExecutor, Converter<Cursor, String> cursorToIdentifierConverter) {
        this.databaseExecutor = databaseExecutor;
        cursorToListIdentifierConverter = CursorToListConverter.cursorToListConverter(cursorToIdentifierConverter);
    }

    @Override
    public void clearAllMarkers() {
        databaseExecutor.execute(new DatabaseTransaction() {
            @Override
            public void call(SQLiteDatabase database) {
                // A null where clause removes every stored identifier.
                database.delete("geolocation_markers", null, null);
            }
        });
    }

    @Override
    public List<String> getNearbyMarkers() {
        return databaseExecutor.execute(new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase database) {
                return database.query("geolocation_markers", null, null, null, null, null, null);
            }
        }, cursorToListIdentifierConverter);
    }

    @Override
    public boolean isNearby(String markerId) {
        // Loads every stored identifier and scans the list, so each check costs one full-table
        // read.
        return getNearbyMarkers().contains(markerId);
    }

    @Override
    public void markAsNearby(final String identifier) {
        databaseExecutor.execute(new DatabaseTransaction() {
            @Override
            public void call(SQLiteDatabase database) {
                ContentValues values = new ContentValues();
                values.put("identifier", identifier);
                // CONFLICT_IGNORE makes a row that breaks a table constraint get skipped instead
                // of raising an error.
                database.insertWithOnConflict("geolocation_markers", null, values, SQLiteDatabase.CONFLICT_IGNORE);
            }
        });
    }

    @Override
    public void markAsUndetected(final String identifier) {
        databaseExecutor.execute(new DatabaseTransaction() {
            @Override
            public void call(SQLiteDatabase database) {
                // The identifier is bound as a query argument rather than spliced into the SQL,
                // and an identifier with no row deletes nothing.
                database.delete("geolocation_markers", "identifier = ?", new String[]{identifier});
            }
        });
    }
}
