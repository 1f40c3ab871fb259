/*
 * Maps every remaining cursor row to a NodeData, one per row, in cursor order. Reading and list
 * splitting are left to the SqlUtils helpers stringFor and stringsFor.
 */
package io.calvaza.android.manager.tourdata.converters.cursor;

import static io.calvaza.android.manager.tourdata.models.beans.NodeData.Builder.nodeData;
import static io.calvaza.android.manager.tourdata.utils.SqlUtils.nullSafe;
import static io.calvaza.android.manager.tourdata.utils.SqlUtils.stringFor;
import static io.calvaza.android.manager.tourdata.utils.SqlUtils.stringsFor;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.NodeData;

import java.util.ArrayList;
import java.util.List;

public class CursorToListNodeDataConverter implements Converter<Cursor, List<NodeData>> {

	@Override
	public List<NodeData> convert( final Cursor source ) {
		final List<NodeData> resultList = new ArrayList<NodeData>();
		
		// Starts at the cursor's current position. A null cursor yields an empty list.
		while ( source != null && source.moveToNext() ) {
			String pid 					= stringFor(source, "pid");
			String title 				= stringFor(source, "title");
			String subject 				= stringFor(source, "subject");
			String format 				= stringFor(source, "format");
			String type 				= stringFor(source, "type");
			String date					= stringFor(source, "date");
			String description 			= stringFor(source, "description");
			// tags and aspects come from stringsFor as lists, whereas the other columns are single
			// strings.
			List<String> tags 			= stringsFor(source, "tags");
			List<String> aspects 		= stringsFor(source, "aspects");
			
			// Only id, title, subject and description pass through nullSafe. Format, type, date,
			// tags and aspects are handed to the builder as read.
			resultList.add(
				nodeData()
					.withId(nullSafe(pid))
					.withTitle(nullSafe(title))
					.withSubject(nullSafe(subject))
					.withDescription(nullSafe(description))
					.withAspects(aspects)
					.withFormat(format)
					.withType(type)
					.withDate(date)
					.withTags(tags)
				.build()
			);
		}
			
		// Rows are never filtered, so the list size equals the number of rows left in the cursor.
		return resultList;
	}

}
