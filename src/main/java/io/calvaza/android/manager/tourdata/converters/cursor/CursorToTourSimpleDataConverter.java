/*
 * Builds a TourSimpleData from one cursor row, splitting its comma-joined tags and aspects into
 * lists.
 */
package io.calvaza.android.manager.tourdata.converters.cursor;

import static io.calvaza.android.manager.tourdata.models.beans.TourSimpleData.Builder.tourSimpleData;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.manager.tourdata.models.beans.TourSimpleData;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CursorToTourSimpleDataConverter implements Converter<Cursor, TourSimpleData> {

	@Override
	public TourSimpleData convert( final Cursor source ) {
		// Defaults used when no row is read: null strings and empty immutable lists.
		String 			tourId			= null;
		String 			title			= null;
		String 			subject			= null;
		String 			description		= null;
		String 			format			= null;
		String 			type			= null;
		List<String> 	aspects			= Collections.<String>emptyList();
		List<String>	tags			= Collections.<String>emptyList();
		
		// At most one row is read, and the cursor moves forward by one.
		if ( source != null && source.moveToNext() ) {
			
			tourId 		= source.getString(source.getColumnIndex("pid"));
			title		= source.getString(source.getColumnIndex("title"));
			subject		= source.getString(source.getColumnIndex("subject"));
			description	= source.getString(source.getColumnIndex("description"));
			// Format and type come from the "dc_format" and "dc_type" columns.
			format		= source.getString(source.getColumnIndex("dc_format"));
			type		= source.getString(source.getColumnIndex("dc_type"));
			
			String sTags = source.getString(source.getColumnIndex("tags"));
			if ( StringUtils.isNotEmpty(sTags) ) {
				// A bare comma split keeps spaces, so "a, b" yields "a" and " b".
				tags = Arrays.asList(sTags.split(","));
			}
			
			String sAspects = source.getString(source.getColumnIndex("aspects"));
			if ( StringUtils.isNotEmpty(sAspects) ) {
				aspects = Arrays.asList(sAspects.split(","));
			}
		}
		
		// An object is always returned. A null or empty cursor gives one with null fields and
		// empty lists, where the other single-row converters here return null.
		return 
			tourSimpleData()
				.withTourId(tourId)
				.withTitle(title)
				.withSubject(subject)
				.withDescription(description)
				.withAspects(aspects)
				.withType(type)
				.withFormat(format)
				.withTags(tags)
			.build();
	}

}
