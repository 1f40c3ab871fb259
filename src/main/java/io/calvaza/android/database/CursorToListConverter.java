/*
 * Builds a list with one element per cursor row, walking from the first row to the last and
 * handing the cursor, positioned on each row, to a per-row converter.
 */
package io.calvaza.android.database;

import android.database.Cursor;

import io.calvaza.android.common.Converter;

import java.util.ArrayList;
import java.util.List;

public class CursorToListConverter<O> implements Converter<Cursor, List<O>> {

    public static <O> Converter<Cursor, List<O>> cursorToListConverter(Converter<Cursor, O> aConverter) {
        return new CursorToListConverter<>(aConverter);
    }

    private final Converter<Cursor, O> converter;

    public CursorToListConverter(Converter<Cursor, O> aConverter) {
        converter = aConverter;
    }

    @Override
    public List<O> convert(Cursor element) {
        List<O> result = new ArrayList<>();

        // A null or closed cursor, like one with no rows, gives an empty list.
        if (element == null || element.isClosed()) {
            return result;
        }

        if (element.moveToFirst()) {
            do {
                result.add(converter.convert(element));
            } while (element.moveToNext());
        }

        return result;
    }
}
