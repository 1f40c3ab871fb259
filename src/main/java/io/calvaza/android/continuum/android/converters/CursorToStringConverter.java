/*
 * Unlike CursorToIntConverter, this does not move the cursor, so the caller must first position it
 * on a row.
 */
package io.calvaza.android.continuum.android.converters;

import android.database.Cursor;

import io.calvaza.android.common.Converter;

/**
 * Reads the first column of the current row as a string
 */
public class CursorToStringConverter implements Converter<Cursor, String> {

    @Override
    public String convert(Cursor input) {
        return input.getString(0);
    }
}
