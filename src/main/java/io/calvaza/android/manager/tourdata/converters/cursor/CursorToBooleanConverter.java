/*
 * Moves the cursor to its first row and never closes it; a null cursor gives false, and any value
 * but 1, such as 2, also gives false.
 */
package io.calvaza.android.manager.tourdata.converters.cursor;

import android.database.Cursor;

import io.calvaza.android.common.Converter;

/**
 * True when the first column of the first row holds 1; false with no row.
 */
public class CursorToBooleanConverter implements Converter<Cursor, Boolean> {

	@Override
	public Boolean convert( final Cursor source ) {
		return source != null && source.moveToFirst() && source.getInt(0) == 1;
	}

}
