/*
 * Two fixed constants, with no key or other data attached.
 */
package io.calvaza.android.manager.tourdata.models.beans;

/**
 * Where a geolocation is shown: on an online map, or on an MBTiles map asset.
 */
public enum GeolocationType {
    ONLINE,
    MBTILES
}
