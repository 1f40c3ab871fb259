/*
 * Stores targeted beacons in the SQLite table geolocation_beacons and runs every operation through
 * the DatabaseExecutor. Writes are passed as DatabaseTransaction callbacks. Reads are passed as
 * DatabaseCommand callbacks that return a Cursor, and the executor hands that Cursor to a list
 * converter built in the constructor from the per-row converters. setTargetedBeacons deletes the
 * existing rows before inserting, so it replaces the stored set rather than merging into it.
 */
package io.calvaza.android.geolocation.beacon.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import io.calvaza.android.common.Converter;
import io.calvaza.android.database.CursorToListConverter;
import io.calvaza.android.database.DatabaseCommand;
import io.calvaza.android.database.DatabaseExecutor;
import io.calvaza.android.database.DatabaseTransaction;
import io.calvaza.android.geolocation.beacon.model.Beacon;

import java.util.List;

public class PersistingBeaconRepository implements BeaconRepository {

    private final DatabaseExecutor databaseExecutor;
    private final Converter<Cursor, List<Beacon>> cursorToListBeaconConverter;
    private Converter<Cursor, List<String>> cursorToListMarkerIdentifierConverter;

    public PersistingBeaconRepository(DatabaseExecutor databaseExecutor,
                                      Converter<Cursor, Beacon> cursorBeaconConverter,
                                      Converter<Cursor, String> cursorMarkerIdentifierConverter) {
        this.databaseExecutor = databaseExecutor;
        // Each per-row converter is wrapped once here into a converter that yields a List, so each
        // query maps its whole cursor in one step.
        this.cursorToListBeaconConverter = CursorToListConverter.cursorToListConverter(cursorBeaconConverter);
        this.cursorToListMarkerIdentifierConverter = CursorToListConverter.cursorToListConverter(cursorMarkerIdentifierConverter);
    }

    @Override
    public void clearTargetedBeacons() {
        databaseExecutor.execute(new DatabaseTransaction() {
            @Override
            public void call(SQLiteDatabase database) {
                // A null where clause deletes every row of the table.
                database.delete("geolocation_beacons", null, null);
            }
        });
    }

    @Override
    public List<Beacon> getTargetedBeaconFor(final String beaconId) {
        return databaseExecutor.execute(new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase database) {
                // The beacon identifier is bound as a parameter. String.valueOf turns a null
                // beaconId into the text "null" rather than failing. A list is returned because
                // several rows may share one beacon identifier.
                return database.query("geolocation_beacons", null, "beacon_identifier = ?", new String[]{String.valueOf(beaconId)}, null, null, null);
            }}, cursorToListBeaconConverter);
    }

    @Override
    public List<String> getTargetedMarkerIds() {
        return databaseExecutor.execute(new DatabaseCommand() {
           @Override
           public Cursor call(SQLiteDatabase database) {
               // The leading true makes the query DISTINCT, so a marker identifier appears once
               // even when several beacons point to the same marker.
               return database.query(true, "geolocation_beacons", new String[]{"marker_identifier"}, null, null, null, null, null, null);
           }
        }, cursorToListMarkerIdentifierConverter);
    }

    @Override
    public void setTargetedBeacons(final List<Beacon> beacons) {
        final String TABLE_NAME = "geolocation_beacons";

        final String BEACON_IDENTIFIER = "beacon_identifier";
        final String MARKER_IDENTIFIER = "marker_identifier";
        final String RADIUS = "radius";

        databaseExecutor.execute(new DatabaseTransaction() {
            @Override
            public void call(SQLiteDatabase database) {
                // The delete runs in the same callback as the inserts, so the new list replaces
                // the old one instead of adding to it. An empty list leaves the table empty.
                database.delete(TABLE_NAME, null, null);
                for(Beacon beacon : beacons) {
                    ContentValues values = new ContentValues();
                    values.put(MARKER_IDENTIFIER, beacon.getMarkerId());
                    values.put(BEACON_IDENTIFIER, beacon.getBeaconId());
                    values.put(RADIUS, beacon.getRadius());
                    // The nullColumnHack argument is null, and each row still sets all three
                    // columns.
                    database.insert(TABLE_NAME, null, values);
                }
            }
        });
    }
}
