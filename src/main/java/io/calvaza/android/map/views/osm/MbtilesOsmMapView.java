/*
 * Shows a map whose tiles come only from a local MBTiles file, with the zoom range and scrollable
 * area read from that same file. The constructor first calls extractMetadata, which reads the
 * metadata table and falls back to the tiles table for missing zoom limits. Only after that does
 * it build the tile source, the archive provider and the provider array from the resulting
 * minZoom, maxZoom and bounds. The edge color is used for the view background and for the
 * overlay's loading background and lines, so areas without tiles all show one color.
 */
package io.calvaza.android.map.views.osm;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import io.calvaza.android.map.R;
import io.calvaza.android.map.utils.OsmUtils;
import io.calvaza.android.map.views.osm.sources.ColorizingBackgroundXYTileSource;

import java.io.File;
import java.util.Arrays;

import org.osmdroid.tileprovider.MapTileProviderArray;
import org.osmdroid.tileprovider.modules.IArchiveFile;
import org.osmdroid.tileprovider.modules.MBTilesFileArchive;
import org.osmdroid.tileprovider.modules.MapTileFileArchiveProvider;
import org.osmdroid.tileprovider.modules.MapTileModuleProviderBase;
import org.osmdroid.tileprovider.util.SimpleRegisterReceiver;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.DefaultOverlayManager;
import org.osmdroid.views.overlay.TilesOverlay;

public class MbtilesOsmMapView extends AbsOsmMapView {
    /**
     * Set only from a "bounds" row in the metadata table, and left null when the file has no such
     * row.
     */
    private BoundingBox bounds;
    /**
     * Initial zoom values are overwritten by extractMetadata before the tile source reads them.
     */
    private int minZoom = 7;
    private int maxZoom = 18;

    public MbtilesOsmMapView(Context context, File mbtilesFile) {
        this(context, mbtilesFile, false);
    }

    public MbtilesOsmMapView(Context context, File mbtilesFile, boolean scaleWithDensity) {
        this(context, mbtilesFile, scaleWithDensity, 0);
    }

    public MbtilesOsmMapView(Context context, File mbtilesFile, boolean scaleWithDensity, int edgeColor) {
        super(context);
        setId(R.id.map_osm_mbtiles_view);
        // Turns off network tile fetching, since every tile must come from the MBTiles file.
        setUseDataConnection(false);

        // Must run before the tile source is built and before the scroll limit is set, because
        // both use the fields this call fills in.
        extractMetadata(mbtilesFile.getAbsolutePath(), scaleWithDensity);

        setVerticalMapRepetitionEnabled(false);
        setHorizontalMapRepetitionEnabled(false);

        ColorizingBackgroundXYTileSource xyTileSource = new ColorizingBackgroundXYTileSource(minZoom, maxZoom, edgeColor);
        SimpleRegisterReceiver tileCache = new SimpleRegisterReceiver(context);
        // Opens the MBTiles file as an archive and registers it as the only archive of the file
        // provider below.
        MBTilesFileArchive mbtilesSource = MBTilesFileArchive.getDatabaseFileArchive(mbtilesFile);
        MapTileModuleProviderBase mbtilesTileProvider = new MapTileFileArchiveProvider(tileCache, xyTileSource,
                new IArchiveFile[]{mbtilesSource});
        // The array holds a single module, so any tile missing from the file stays unloaded.
        MapTileProviderArray tileProvider = new MapTileProviderArray(xyTileSource, null, new MapTileModuleProviderBase[]{mbtilesTileProvider});
        setTileProvider(tileProvider);

        setScrollableAreaLimitDouble(bounds);
        setBackgroundColor(edgeColor);

        // applies the edge color to the tiles overlay and drops its cached tile whenever a color changes
        TilesOverlay backgroundTilesOverlay = ((DefaultOverlayManager) getOverlayManager()).getTilesOverlay();
        backgroundTilesOverlay.setLoadingBackgroundColor(edgeColor);
        TilesOverlay lineTilesOverlay = ((DefaultOverlayManager) getOverlayManager()).getTilesOverlay();
        lineTilesOverlay.setLoadingLineColor(edgeColor);
    }

    private void extractMetadata(String mbtilesFile, boolean scaleWithDensity) {
        SQLiteDatabase mbtiles = SQLiteDatabase.openDatabase(mbtilesFile, /* factory */ null, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.OPEN_READONLY);

        // -1 marks a limit absent from the metadata, and extractLimitZoom checks for exactly this
        // value.
        int metadataMinZoom = -1;
        int metadataMaxZoom = -1;

        // The metadata table stores key/value pairs, so each row is matched by its "name" column.
        Cursor cursor = mbtiles.rawQuery("select * from metadata", null);
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex("name"));
            if ("maxzoom".equals(name)) {
                metadataMaxZoom = cursor.getInt(cursor.getColumnIndex("value"));
            } else if ("minzoom".equals(name)) {
                metadataMinZoom = cursor.getInt(cursor.getColumnIndex("value"));
            } else if ("bounds".equals(name)) {
                String value = cursor.getString(cursor.getColumnIndex("value"));
                // Expects four comma-separated numbers in longitude,latitude order, e.g.
                // "-10,40,5,50" gives the points (lat 40, lon -10) and (lat 50, lon 5), and the
                // box built from them encloses both.
                String[] split = value.split(",");
                GeoPoint west = new GeoPoint((Double.parseDouble(split[1])), Double.parseDouble(split[0]));
                GeoPoint east = new GeoPoint(Double.parseDouble(split[3]), Double.parseDouble(split[2]));
                bounds = BoundingBox.fromGeoPointsSafe(Arrays.asList(new GeoPoint[]{west, east}));
            }
        }
        cursor.close();

        minZoom = extractLimitZoom(mbtiles, "min", metadataMinZoom, 7);
        maxZoom = extractLimitZoom(mbtiles, "max", metadataMaxZoom, 17);

        // adjusts the min zoom to the screen density, never above the max zoom
        if (scaleWithDensity) {
            minZoom = OsmUtils.applyDensity(minZoom, getResources().getDisplayMetrics().density);
            minZoom = Math.min(minZoom, maxZoom);
        }
    }

    /**
     * Returns the min/max zoom level of the database.
     *
     * @param db              SQLite Database holding the tiles.
     * @param field           Either "min" or "max"
     * @param backupLimitZoom Zoom level from the metadata, returned as is unless it is -1.
     * @param limitZoomFactor Zoom level used when the tiles table yields no row.
     * @return The zoom limit.
     */
    private int extractLimitZoom(SQLiteDatabase db, String field, int backupLimitZoom, int limitZoomFactor) {
        // A metadata value wins, e.g. a minzoom row of 5 returns 5 without querying the tiles
        // table.
        if (backupLimitZoom != -1)
            return backupLimitZoom;

        // field is pasted into the SQL text, so callers pass only "min" or "max", giving for
        // example "select min(zoom_level) from tiles".
        Cursor limitZoomQuery = db.rawQuery("select " + field + "(zoom_level) from tiles", null);

        int zoom;

        if (limitZoomQuery.moveToNext()) {
            zoom = limitZoomQuery.getInt(0);
        } else {
            zoom = limitZoomFactor;
        }

        limitZoomQuery.close();
        return zoom;
    }

}
