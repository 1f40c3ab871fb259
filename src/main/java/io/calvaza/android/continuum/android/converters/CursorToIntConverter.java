/*
 * moveToFirst rewinds the cursor, so the result ignores its current position. An empty result
 * gives 0, which cannot be told apart from a stored 0.
 */
package io.calvaza.android.continuum.android.converters;

import android.database.Cursor;

import io.calvaza.android.common.Converter;

/**
 * Reads the first column of the first row as an int, 0 when there is no row
 */
public class CursorToIntConverter implements Converter<Cursor, Integer> {

    @Override
    public Integer convert(Cursor input) {
        return input.moveToFirst() ? input.getInt(0) : 0;
    }
}
