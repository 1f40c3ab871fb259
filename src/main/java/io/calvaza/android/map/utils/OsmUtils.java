/*
 * Adjusts a tile zoom level for screen density.
 */
package io.calvaza.android.map.utils;

public class OsmUtils {

    private static final double EQUATOR_LENGTH = 4.0075E07;//mtr

    public static int applyDensity(int zoom, float density) {
        double width = EQUATOR_LENGTH / Math.pow(2, zoom + 8);
        double max = width / density;
        // This works out to zoom plus log2(density) before the cast truncates it, so density 2
        // adds about one level.
        zoom = (int) (Math.log10(EQUATOR_LENGTH/max) / Math.log10(2) - 8);
        return zoom;
    }
}
