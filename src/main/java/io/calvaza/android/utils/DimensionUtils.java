/*
 * Converts dp to pixels using the system display density.
 */
package io.calvaza.android.utils;

import android.content.res.Resources;

public class DimensionUtils {

    /**
     * Density-independent pixels to pixels for the device's screen, rounded to the nearest pixel.
     */
    public static int dpToPx(double dp) {
        // With a density of 2.0, 1.3 dp gives 2.6, which rounds to 3 pixels.
        return (int) Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
