/*
 * Builds a CollectionNode from the current cursor row, taking node_id as a string and timestamp as
 * a long creation date; it neither moves nor closes the cursor.
 */
package io.calvaza.android.continuum.android.converters;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.continuum.models.CollectionNode;

public class CursorToCollectionNodeConverter implements Converter<Cursor, CollectionNode> {
    private String stringFor(Cursor cursor, String columnName) {
        return cursor.getString(cursor.getColumnIndex(columnName));
    }

    @Override
    public CollectionNode convert(Cursor input) {
        return CollectionNode.Builder.collectionNode()
            .withNodeId(stringFor(input, "node_id"))
            .withCreationDate(input.getLong(input.getColumnIndex("timestamp")))
            .build();
    }
}
