/*
 * Collects the first column of each remaining cursor row as trimmed strings, skipping nulls.
 */
package io.calvaza.android.manager.tourdata.converters.cursor;

import android.database.Cursor;

import io.calvaza.android.common.Converter;

import java.util.ArrayList;
import java.util.List;

public class CursorToListStringConverter implements Converter<Cursor, List<String>> {

	@Override
	public List<String> convert( final Cursor source ) {
		final List<String>	result	= new ArrayList<String>();
		// Only column 0 is read. A cursor with no columns ends the loop before any value is read.
		while ( source != null && source.moveToNext() && source.getColumnCount() > 0 ) {
			String value  = source.getString(0);
			// Null values are left out, but a value that trims to "" is kept, so "  " adds an
			// empty string.
			if ( value != null ) {
				value = value.trim();
				result.add(value);
			}
		}
		return result;
	}

}
