/*
 * Reads the current cursor row into a Beacon value, taking the marker id, beacon id and radius
 * from columns looked up by name.
 */
package io.calvaza.android.geolocation.beacon.converter;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.geolocation.beacon.model.Beacon;

/**
 * {@link Converter} to create {@link Beacon} from a {@link Cursor}.
 *
 */
public class CursorToBeaconConverter implements Converter<Cursor, Beacon> {

    private double getDouble(Cursor cursor, String columnName) {
        // getColumnIndex returns -1 for a missing column, so the cursor must contain all three
        // columns.
        return cursor.getDouble(cursor.getColumnIndex(columnName));
    }

    private String getString(Cursor cursor, String columnName) {
        return cursor.getString(cursor.getColumnIndex(columnName));
    }

    @Override
    public Beacon convert(Cursor cursor) {
        return Beacon.Builder.beacon(getString(cursor, "marker_identifier"))
                .withBeaconId(getString(cursor, "beacon_identifier"))
                .withRadius(getDouble(cursor, "radius"))
                .build();
    }
}
