/*
 * Builds one SimplePoi per remaining cursor row, copying its id, parent flag and texts, and
 * turning comma-joined tags and aspects into lists.
 */
package io.calvaza.android.manager.tourdata.converters.cursor;

import static io.calvaza.android.manager.tourdata.models.beans.SimplePoi.Builder.simplePoi;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.manager.tourdata.models.beans.SimplePoi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CursorToListSimplePoiConverter implements Converter<Cursor, List<SimplePoi>> {

	@Override
	public List<SimplePoi> convert( final Cursor source ) {
		final List<SimplePoi> result = new ArrayList<SimplePoi>();
		while ( source != null && source.moveToNext() ) {
			// A stored 1 gives true, and any other number gives false.
			boolean 		hasParent 	= source.getShort(source.getColumnIndex("hasParent")) == 1;
			String 			pid 		= source.getString(source.getColumnIndex("pid"));
			String			title		= source.getString(source.getColumnIndex("title"));
			String 			subject		= source.getString(source.getColumnIndex("subject"));
			String 			description	= source.getString(source.getColumnIndex("description"));
			// These stay empty, immutable lists unless the matching column has text.
			List<String> 	aspects 	= Collections.<String>emptyList();
			List<String>		tags 	= Collections.<String>emptyList();
			
			String sTags = source.getString(source.getColumnIndex("tags"));
			if ( StringUtils.isNotEmpty(sTags) ) {
				// String.split drops trailing empty pieces but keeps leading ones, so "a,b," gives
				// two items while ",a" gives "" and "a".
				tags = Arrays.asList(sTags.split(","));
			}
			
			String sAspects = source.getString(source.getColumnIndex("aspects"));
			if ( StringUtils.isNotEmpty(sAspects) ) {
				aspects = Arrays.asList(sAspects.split(","));
			}
			
			
			result.add(
				simplePoi()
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
		// Rows are never filtered, and a null cursor gives an empty list.
		return result;
	}

}
