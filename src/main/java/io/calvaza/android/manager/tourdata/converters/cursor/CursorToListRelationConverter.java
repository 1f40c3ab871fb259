/*
 * Reads every remaining cursor row into a Relation, in cursor order. Each row gives a flag for the
 * subject side, a name, the related node's pid, its type and its aspects. The type text is turned
 * into a NodeType by an injected converter.
 */
package io.calvaza.android.manager.tourdata.converters.cursor;

import static io.calvaza.android.manager.tourdata.models.beans.Relation.Builder.relation;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.converters.StringToNodeTypeConverter;
import io.calvaza.android.manager.tourdata.models.beans.NodeType;
import io.calvaza.android.manager.tourdata.models.beans.Relation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CursorToListRelationConverter implements Converter<Cursor, List<Relation>> {

	/**
	 * Turns the "type" column text into a NodeType.
	 */
	private final Converter<String, NodeType> stringToNodeTypeConverter;
	
	/**
	 * Uses StringToNodeTypeConverter when no converter is supplied.
	 */
	public CursorToListRelationConverter() {
		this(new StringToNodeTypeConverter());
	}
	
	/**
	 * Lets a caller supply a different string-to-NodeType mapping.
	 */
	public CursorToListRelationConverter( final Converter<String, NodeType> stringToNodeTypeConverter ) {
		this.stringToNodeTypeConverter = stringToNodeTypeConverter;
	}
	
	@Override
	public List<Relation> convert( final Cursor source ) {
		final List<Relation> 	result 		= new ArrayList<Relation>();
		while ( source != null && source.moveToNext() ) {
			short 		subject		= source.getShort(source.getColumnIndex("is_subject"));
			// Only a stored 1 marks this side as the subject.
			boolean 	isSubject	= subject == 1;
			String 		name		= source.getString(source.getColumnIndex("name"));
			String 		nodePid 	= source.getString(source.getColumnIndex("node_pid"));
			String 		type		= source.getString(source.getColumnIndex("type"));
			String 		aspectList 	= source.getString(source.getColumnIndex("aspects"));
			String[] 	aspects		= null;
			if ( aspectList != null ) {
				// Spaces around each comma are dropped, so "a , b" gives "a" and "b". Space before
				// the first item or after the last stays, and an empty string gives one empty
				// element.
				aspects = aspectList.split("\\s*,\\s*");
			}

			// The type is passed to the converter even when it is null. A null aspects column
			// becomes an empty list.
			result.add(
				relation()
					.withIsSubject(isSubject)
					.withName(name)
					.withNodeId(nodePid)
					.withNodeType(stringToNodeTypeConverter.convert(type))
					.withAspects(aspects == null ? Collections.<String>emptyList() : Arrays.asList(aspects))
				.build()
			);
		}
		return result;
	}

}
