/*
 * Maps one cursor row to a PersonData, with each column copied as a string, or returns null when
 * there is no row.
 */
package io.calvaza.android.manager.tourdata.converters.cursor;

import static io.calvaza.android.manager.tourdata.models.beans.aspects.PersonData.Builder.personData;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.aspects.PersonData;

public class CursorToPersonDataConverter implements Converter<Cursor, PersonData> {

	/**
	 * Resolves the column by name and reads it as a string from the current row.
	 */
	private String valueOf( final Cursor cursor, final String column ) {
		return cursor.getString(cursor.getColumnIndex(column));
	}
	
	@Override
	public PersonData convert( final Cursor source ) {
		// Reads the row after the cursor's current position, and only that one. The "familyname"
		// column fills the last name.
		if ( source != null && source.moveToNext() ) {
			return 
				personData()
					.withLastName(valueOf(source, "familyname"))
					.withGivenName(valueOf(source, "givenname"))
					.withNationality(valueOf(source, "nationality"))
					.withGender(valueOf(source, "gender"))
					.withFunction(valueOf(source, "function"))
					.withDateOfBirth(valueOf(source, "dateOfBirth"))
					.withPlaceOfBirth(valueOf(source, "placeOfBirth"))
					.withDateOfDeath(valueOf(source, "dateOfDeath"))
					.withPlaceOfDeath(valueOf(source, "placeOfDeath"))
					.withBiography(valueOf(source, "biography"))
				.build(); 
		}
		// A null cursor or no remaining row gives null.
		return null;
	}

}
