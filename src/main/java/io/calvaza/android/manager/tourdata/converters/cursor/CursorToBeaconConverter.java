/*
 * Reads the row the cursor already points at and never moves it, so the caller positions the
 * cursor; columns are found by name on each call, and the distance column becomes the beacon's
 * radius.
 */
package io.calvaza.android.manager.tourdata.converters.cursor;

import static io.calvaza.android.manager.tourdata.models.beans.Beacon.Builder.beacon;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.Beacon;

/**
 * Builds the Beacon of the current row of the BEACON table: its identifier and its distance.
 */
public class CursorToBeaconConverter implements Converter<Cursor, Beacon> {

	@Override
	public Beacon convert( final Cursor source ) {
		return beacon()
				.withIdentifier(source.getString(source.getColumnIndex("identifier")))
				.withRadius(source.getDouble(source.getColumnIndex("distance")))
			.build();
	}

}
