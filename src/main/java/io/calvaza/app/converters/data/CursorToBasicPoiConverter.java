/*
 * Builds a BasicPoi from the cursor's current row, reading the pid, title, subject, spatial and
 * tags columns without moving the cursor.
 */
package io.calvaza.app.converters.data;

import static io.calvaza.android.manager.tourdata.utils.SqlUtils.nullSafe;
import static io.calvaza.android.manager.tourdata.utils.SqlUtils.stringFor;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.app.mvp.bean.BasicPoi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CursorToBasicPoiConverter implements Converter<Cursor, BasicPoi> {

    @Override
    public BasicPoi convert(final Cursor cursor) {

        final List<String> tags = new ArrayList<>();
        final String productTags = nullSafe(stringFor(cursor, "tags"));
        // Tags are comma-separated: "art,history" becomes two tags, and "a," becomes just "a"
        // because split drops trailing empty strings. A value with no comma, even an empty one,
        // becomes a single tag, and spaces around commas are kept.
        if (productTags.contains(",")) {
            tags.addAll(Arrays.asList(productTags.split(",")));
        } else {
            tags.add(productTags);
        }

        return BasicPoi.Builder.basicPoi()
                .withId(nullSafe(stringFor(cursor, "pid")))
                .withTitle(nullSafe(stringFor(cursor, "title")))
                .withSubject(nullSafe(stringFor(cursor, "subject")))
                .withSpatial(stringFor(cursor, "spatial"))
                .withTags(tags)
                .build();
    }


}
