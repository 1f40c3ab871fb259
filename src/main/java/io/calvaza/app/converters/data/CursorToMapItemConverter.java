/*
 * Builds a PoiMapItem from the cursor's current row. The pid, title, subject, spatial and tags
 * columns form the nested poi, as for a basic POI, and the map, map_level, latitude, longitude and
 * radius columns place it on a map.
 */
package io.calvaza.app.converters.data;

import static io.calvaza.android.manager.tourdata.utils.SqlUtils.nullSafe;
import static io.calvaza.android.manager.tourdata.utils.SqlUtils.stringFor;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.app.mvp.bean.BasicPoi;
import io.calvaza.app.mvp.bean.map.PoiMapItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CursorToMapItemConverter implements Converter<Cursor, PoiMapItem> {

    /**
     * Reads a numeric column by name from the current row with no null handling; a column absent
     * from the query makes getColumnIndex return -1.
     */
    private double doubleFor(final Cursor cursor, final String column) {
        return cursor.getDouble(cursor.getColumnIndex(column));
    }

    @Override
    public PoiMapItem convert(final Cursor cursor) {

        final List<String> tags = new ArrayList<>();
        final String productTags = nullSafe(stringFor(cursor, "tags"));
        // Tags are split on commas as for a basic POI, so "a,b" gives two tags and a value with no
        // comma gives one.
        if (productTags.contains(",")) {
            tags.addAll(Arrays.asList(productTags.split(",")));
        } else {
            tags.add(productTags);
        }

        return PoiMapItem.Builder.poiMapItem()
                .withMapId(nullSafe(stringFor(cursor, "map")))
                .withPoi(BasicPoi.Builder.basicPoi()
                        .withId(nullSafe(stringFor(cursor, "pid")))
                        .withTitle(nullSafe(stringFor(cursor, "title")))
                        .withSubject(nullSafe(stringFor(cursor, "subject")))
                        .withSpatial(stringFor(cursor, "spatial"))
                        .withTags(tags)
                        .build())
                .withLatitude(doubleFor(cursor, "latitude"))
                .withLevel(nullSafe(stringFor(cursor, "map_level")))
                .withLongitude(doubleFor(cursor, "longitude"))
                .withRadius(doubleFor(cursor, "radius"))
                .build();
    }
}
