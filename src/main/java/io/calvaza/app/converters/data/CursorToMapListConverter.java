/*
 * Reads the cursor's remaining rows and turns them into a list of MBTiles tile maps. Rows are
 * grouped by pid: the first row of each pid creates an Asset.Builder holding the title, subject
 * and description, and every row adds one file to that builder. A list remembers the order in
 * which pids were first seen. Each built asset then becomes a TileMap whose id is the pid, whose
 * uri comes from the injected resolver for map usage, and whose floor is its subject read as an
 * integer.
 */
package io.calvaza.app.converters.data;

import static io.calvaza.android.manager.tourdata.utils.SqlUtils.nullSafe;
import static io.calvaza.android.manager.tourdata.utils.SqlUtils.stringFor;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.Usage;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.models.beans.assets.AssetFile;
import io.calvaza.android.manager.tourdata.resolvers.AssetUriResolver;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.mvp.bean.map.MapType;
import io.calvaza.app.mvp.bean.map.TileMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CursorToMapListConverter implements Converter<Cursor, List<TileMap>> {

    /**
     * Marks a subject that could not be read as a floor; because -1 is also a possible parse
     * result, a subject of "-1" leaves the floor unset as well.
     */
    private static final int INVALID_FLOOR_NUMBER = -1;

    private final AssetUriResolver uriResolver;

    public CursorToMapListConverter (final AssetUriResolver uriResolver) {
        this.uriResolver = uriResolver;
    }

    private long longFor(final Cursor cursor, final String column) {
        return cursor.getLong(cursor.getColumnIndex(column));
    }

    @Override
    public List<TileMap> convert(Cursor cursor) {
        final List<TileMap> mapList = new ArrayList<>();

        final Map<String, Asset.Builder> assetBuilders = new HashMap<>();
        final List<String> assetOrdering = new ArrayList<>();

        // A null cursor gives an empty list. Otherwise rows are read from the one after the
        // cursor's current position through the last, leaving the cursor past the end.
        while (null != cursor && cursor.moveToNext()) {
            final String assetId = nullSafe(stringFor(cursor, "pid"));
            Asset.Builder builder = assetBuilders.get(assetId);

            // Title, subject and description come only from the first row seen for a pid; later
            // rows for that pid contribute only their file.
            if (null == builder) {
                assetOrdering.add(assetId);
                builder = Asset.Builder.asset()
                        .withId(assetId)
                        .withTitle(nullSafe(stringFor(cursor, "title")))
                        .withSubject(nullSafe(stringFor(cursor, "subject")))
                        .withDescription(nullSafe(stringFor(cursor, "description")));
                assetBuilders.put(assetId, builder);
            }

            final String transformation = nullSafe(stringFor(cursor, "transformation"));
            final String producerUri = nullSafe(stringFor(cursor, "uri"));
            final AssetFile assetFile = AssetFile.Builder.assetFile()
                    .withTransformation(transformation)
                    .withMd5(nullSafe(stringFor(cursor, "md5")))
                    .withFormat(nullSafe(stringFor(cursor, "mimeType")))
                    .withPath(nullSafe(stringFor(cursor, "path")))
                    .withProvidedUri((producerUri.startsWith("http://") || producerUri.startsWith("https://"))
                            ? producerUri : null)
                    .withSize(longFor(cursor, "size"))
                    .build();
            // A transformation of exactly "original" sets the original file; every other value
            // adds a transformed file.
            if (transformation.equals("original")) {
                builder.withOriginalFile(assetFile);
            } else {
                builder.withTransformedFiles(assetFile);
            }
        }

        for(final String assetId : assetOrdering) {
            if (assetBuilders.containsKey(assetId)) {
                final Asset tileProvider = assetBuilders.get(assetId).build();
                int floor = INVALID_FLOOR_NUMBER;

                // Example: a subject of "2" gives floor 2, while "B1" or a null subject throws
                // NumberFormatException and leaves the floor at the invalid marker.
                try {
                    floor = Integer.parseInt(tileProvider.getSubject());
                } catch (NumberFormatException ignore) {
                }

                final TileMap.Builder builder = TileMap.Builder.tileMap()
                        .withMapId(assetId)
                        .withName(nullSafe(tileProvider.getTitle()))
                        .withType(MapType.MAP_MBTILES)
                        .withUri(UriUtils.uriToString(uriResolver.resolveUriFor(Usage.MAP, tileProvider)));
                if (floor != INVALID_FLOOR_NUMBER) {
                    builder.withFloor(floor);
                }
                mapList.add(builder.build());
            }
        }

        return mapList;
    }
}
