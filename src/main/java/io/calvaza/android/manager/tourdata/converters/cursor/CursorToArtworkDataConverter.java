/*
 * Reads one row of artwork fields from a cursor into an ArtworkData. Every listed column is copied
 * as a string through one builder chain, and the result is null when there is no row to read.
 */
package io.calvaza.android.manager.tourdata.converters.cursor;

import static io.calvaza.android.manager.tourdata.models.beans.aspects.ArtworkData.Builder.artworkData;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.aspects.ArtworkData;

public class CursorToArtworkDataConverter implements Converter<Cursor, ArtworkData> {

	/**
	 * Looks up the column's position by name on each call, then reads that column in the current
	 * row as a string. Cursor.getColumnIndex returns -1 for a name the result set lacks.
	 */
	private String valueOf( final Cursor cursor, final String column ) {
		return cursor.getString(cursor.getColumnIndex(column));
	}
	
	@Override
	public ArtworkData convert( final Cursor source ) {
		// moveToNext moves the cursor forward by one row, so only the row after the cursor's
		// current position is read. A cursor that has not been moved starts on its first row.
		if ( source != null && source.moveToNext() ) {
			return 
				artworkData()
					.withTitle(valueOf(source, "title"))
					.withType(valueOf(source, "type"))
					.withCreationDate(valueOf(source, "date_creation"))
					.withDomain(valueOf(source, "domain"))
					.withSubDomain(valueOf(source, "subdomain"))
					.withDimension(valueOf(source, "dimensions"))
					.withInventoryReference(valueOf(source, "inventory_reference"))
					.withAcquisition(valueOf(source, "acquisition"))
					.withBibliography(valueOf(source, "bibliography"))
					.withGraphicDescription(valueOf(source, "graphic_description"))
					.withHistoricDescription(valueOf(source, "historic_description"))
					.withSocietyDescription(valueOf(source, "society_description"))
					.withUsageDescription(valueOf(source, "usage_description"))
				.build();
		}
		// A null cursor, or one with no row left, gives null rather than an empty ArtworkData.
		return null;
	}

}
