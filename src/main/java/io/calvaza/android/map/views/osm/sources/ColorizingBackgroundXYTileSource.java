/*
 * Serves 512-pixel PNG tiles under the source name "mbtiles" and tints each decoded tile with a
 * fixed colour. The tint applies whether the tile is read from a file path or from a stream,
 * because both overloads pass the superclass result through one helper. The helper sets a
 * PorterDuff OVERLAY filter, which blends the colour with the tile's pixels rather than painting
 * over them.
 */
package io.calvaza.android.map.views.osm.sources;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

import org.osmdroid.tileprovider.tilesource.BitmapTileSourceBase.LowMemoryException;
import org.osmdroid.tileprovider.tilesource.XYTileSource;

public class ColorizingBackgroundXYTileSource extends XYTileSource {

    private static final int TILE_PIXEL_SIZE = 512;
    private static final String SOURCE_NAME = "mbtiles";

    /**
     * Colour applied by the OVERLAY filter to every tile this source returns.
     */
    private final int bgColor;

    public ColorizingBackgroundXYTileSource(final int aZoomMinLevel, final int aZoomMaxLevel, final int aBgColor) {
        super(SOURCE_NAME, aZoomMinLevel, aZoomMaxLevel, TILE_PIXEL_SIZE, ".png", null, null);
        bgColor = aBgColor;
    }

    @Override
    public Drawable getDrawable(final String aFilePath) throws LowMemoryException {
        return applyBackgroundColorDrawable(super.getDrawable(aFilePath));
    }

    @Override
    public Drawable getDrawable(final InputStream aFileInputStream) throws LowMemoryException {
        return applyBackgroundColorDrawable(super.getDrawable(aFileInputStream));
    }

    private Drawable applyBackgroundColorDrawable(Drawable drawable) {
        if (drawable != null) {
            // A null drawable, which the superclass returns when decoding gives nothing, is passed
            // back untouched.
            drawable.setColorFilter(new PorterDuffColorFilter(bgColor, PorterDuff.Mode.OVERLAY));
        }

        return drawable;
    }
}
