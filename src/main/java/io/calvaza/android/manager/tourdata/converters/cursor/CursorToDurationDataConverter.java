/*
 * Builds a DurationData from a single cursor row, taking the value and the unit as strings, or
 * returns null.
 */
package io.calvaza.android.manager.tourdata.converters.cursor;

import static io.calvaza.android.manager.tourdata.models.beans.aspects.DurationData.Builder.durationData;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.aspects.DurationData;

public class CursorToDurationDataConverter implements Converter<Cursor, DurationData> {

	private String valueOf( final Cursor cursor, final String column ) {
		return cursor.getString(cursor.getColumnIndex(column));
	}
	
	@Override
	public DurationData convert( final Cursor source ) {
		// Reads one row only, and advances the cursor by one row. The value comes from
		// "duration_text", so any numeric text stays a string here.
		if ( source != null && source.moveToNext() ) {
			return 
				durationData()
					.withValue(valueOf(source, "duration_text"))
					.withUnit(valueOf(source, "duration_unit"))
				.build(); 
		}
		return null;
	}

}
