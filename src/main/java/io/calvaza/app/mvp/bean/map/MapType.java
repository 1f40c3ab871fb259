/*
 * Chooses the tile source of a map: online, or a local MBTiles asset.
 */
package io.calvaza.app.mvp.bean.map;

/**
 * Where a map's tiles come from: the online tile server or an MBTiles asset.
 */
public enum MapType {
    MAP_ONLINE, MAP_MBTILES
}
