/*
 * Stores targeted areas as rows of the geolocation_areas table through a DatabaseExecutor, which
 * runs each callback against the SQLiteDatabase. Writes are handed over as DatabaseTransaction
 * callbacks. Reads are handed over as a DatabaseCommand whose Cursor the executor passes to a list
 * converter built from the per-row converter given at construction.
 */
package io.calvaza.android.geolocation.gps.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import io.calvaza.android.common.Converter;
import io.calvaza.android.database.CursorToListConverter;
import io.calvaza.android.database.DatabaseCommand;
import io.calvaza.android.database.DatabaseExecutor;
import io.calvaza.android.database.DatabaseTransaction;
import io.calvaza.android.geolocation.gps.location.Area;

import java.util.List;

public class PersistingAreaRepository implements AreaRepository {

    private final DatabaseExecutor databaseExecutor;
    /**
     * Built once in the constructor, so every read reuses the same row-to-list conversion.
     */
    private final Converter<Cursor, List<Area>> cursorToListAreaConverter;

    public PersistingAreaRepository(DatabaseExecutor databaseExecutor, Converter<Cursor, Area> cursorToAreaConverter) {
        this.databaseExecutor = databaseExecutor;
        this.cursorToListAreaConverter = CursorToListConverter.cursorToListConverter(cursorToAreaConverter);
    }

    @Override
    public void clearTargetedAreas() {
        databaseExecutor.execute(new DatabaseTransaction() {
            @Override
            public void call(SQLiteDatabase database) {
                // A null where clause with null arguments deletes every row.
                database.delete("geolocation_areas", null, null);
            }
        });
    }

    @Override
    public List<Area> getTargetedAreas() {
        return databaseExecutor.execute(new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase database) {
                // Queries all columns of all rows with no ordering, so callers should not rely on
                // the order of the returned list.
                return database.query("geolocation_areas", null, null, null, null, null, null);
            }
        }, cursorToListAreaConverter);
    }

    @Override
    public void setTargetedAreas(final List<Area> targetedAreas) {
        databaseExecutor.execute(new DatabaseTransaction() {
            @Override
            public void call(SQLiteDatabase database) {
                // Deleting first gives replace semantics: an empty list leaves the table empty,
                // and a list of two areas leaves exactly two rows.
                database.delete("geolocation_areas", null, null);
                // A null list fails with a NullPointerException once the loop starts, after the
                // delete call.
                for (Area location : targetedAreas) {
                    ContentValues values = new ContentValues();
                    // Each area becomes one row holding its marker id, latitude, longitude and
                    // radius.
                    values.put("marker_identifier", location.getMarkerId());
                    values.put("latitude", location.getLatitude());
                    values.put("longitude", location.getLongitude());
                    values.put("radius", location.getRadius());
                    database.insert("geolocation_areas", null, values);
                }
            }
        });
    }
}
