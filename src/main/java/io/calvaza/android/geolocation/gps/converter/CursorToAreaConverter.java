/*
 * Builds an Area from the cursor's current row, reading marker_identifier, latitude, longitude and
 * radius by column name. It does not move the cursor.
 */
package io.calvaza.android.geolocation.gps.converter;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.geolocation.gps.location.Area;

public class CursorToAreaConverter implements Converter<Cursor, Area> {

    private double getDouble(Cursor cursor, String columnName) {
        // getColumnIndex returns -1 for a column that is absent, so the row must contain every
        // column read here.
        return cursor.getDouble(cursor.getColumnIndex(columnName));
    }

    private String getString(Cursor cursor, String columnName) {
        return cursor.getString(cursor.getColumnIndex(columnName));
    }

    @Override
    public Area convert(Cursor cursor) {
        return Area.Builder.area(getString(cursor, "marker_identifier")).withLatitude(getDouble(cursor, "latitude")).withLongitude(getDouble(cursor, "longitude")).withRadius(getDouble(cursor, "radius")).build();
    }
}
