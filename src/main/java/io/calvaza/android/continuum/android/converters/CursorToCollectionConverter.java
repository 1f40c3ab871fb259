/*
 * Builds a Collection from the row the cursor currently points at, reading _id, title, description
 * and tag as strings and timestamp as a long; the cursor is not moved, so the caller must position
 * it.
 */
package io.calvaza.android.continuum.android.converters;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.continuum.models.Collection;

public class CursorToCollectionConverter implements Converter<Cursor, Collection> {
    /**
     * Looks the column up by name, so the query must select it; getColumnIndex gives -1 for a
     * column that is absent.
     */
    private String stringFor(Cursor cursor, String columnName) {
        return cursor.getString(cursor.getColumnIndex(columnName));
    }

    @Override
    public Collection convert(Cursor input) {
        return Collection.Builder.collection()
                .withId(stringFor(input, "_id"))
                .withName(stringFor(input, "title"))
                .withDescription(stringFor(input, "description"))
                .withTag(stringFor(input, "tag"))
                .withCreationDate(input.getLong(input.getColumnIndex("timestamp")))
                .build();
    }
}
