/*
 * Copies one cursor row of text fields into a TextData, or gives null when no row can be read.
 */
package io.calvaza.android.manager.tourdata.converters.cursor;

import static io.calvaza.android.manager.tourdata.models.beans.aspects.TextData.Builder.textData;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.aspects.TextData;

public class CursorToTextDataConverter implements Converter<Cursor, TextData> {

	/**
	 * Finds the column by name, then reads it as a string from the current row.
	 */
	private String valueOf( final Cursor cursor, final String column ) {
		return cursor.getString(cursor.getColumnIndex(column));
	}
	
	@Override
	public TextData convert( final Cursor source ) {
		// Only the next row is used, and the cursor is left on that row.
		if ( source != null && source.moveToNext() ) {
			return 
				textData()
					.withTitle(valueOf(source, "title"))
					.withPitch(valueOf(source, "pitch"))
					.withDate(valueOf(source, "date"))
					.withGenre(valueOf(source, "genre"))
					.withCollection(valueOf(source, "collection"))
					.withDescription(valueOf(source, "description"))
					.withTheme(valueOf(source, "theme"))
					.withIsbn(valueOf(source, "isbn"))
					.withWebsite(valueOf(source, "website"))
				.build();
		}
		// A null or exhausted cursor returns null.
		return null;
	}

}
