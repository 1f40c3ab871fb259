/*
 * Turns each remaining cursor row into a Poi in cursor order. Tags and aspects are stored as
 * comma-joined text and become lists.
 */
package io.calvaza.android.manager.tourdata.converters.cursor;

import static io.calvaza.android.manager.tourdata.models.beans.Poi.Builder.poi;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.manager.tourdata.models.beans.Poi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CursorToListPoiMetadataConverter implements Converter<Cursor, List<Poi>> {

	@Override
	public List<Poi> convert( final Cursor source ) {
		final List<Poi> result = new ArrayList<Poi>();
		while ( source != null && source.moveToNext() ) {
			// The flag is true only when the stored number is exactly 1.
			boolean 		hasParent 	= source.getShort(source.getColumnIndex("hasParent")) == 1;
			String 			pid 		= source.getString(source.getColumnIndex("pid"));
			String			title		= source.getString(source.getColumnIndex("title"));
			String 			subject		= source.getString(source.getColumnIndex("subject"));
			String 			description	= source.getString(source.getColumnIndex("description"));
			// Empty-list defaults apply when the stored text is empty; StringUtils.isNotEmpty
			// decides this.
			List<String> 	aspects 	= Collections.<String>emptyList();
			List<String>		tags 	= Collections.<String>emptyList();
			
			String sTags = source.getString(source.getColumnIndex("tags"));
			if ( StringUtils.isNotEmpty(sTags) ) {
				// Splitting on a bare comma keeps spaces, so "a, b" gives "a" and " b". The
				// Arrays.asList result cannot grow or shrink.
				tags = Arrays.asList(sTags.split(","));
			}
			
			String sAspects = source.getString(source.getColumnIndex("aspects"));
			if ( StringUtils.isNotEmpty(sAspects) ) {
				aspects = Arrays.asList(sAspects.split(","));
			}
			
			
			result.add(
				poi()
					.withId(pid)
					.withHasParent(hasParent)
					.withTitle(title)
					.withSubject(subject)
					.withDescription(description)
					.withAspects(aspects)
					.withTags(tags)
				.build()
			);
		}
		// A null cursor or an exhausted one yields an empty list, never null.
		return result;
	}

}
