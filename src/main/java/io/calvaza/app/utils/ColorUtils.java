/*
 * Shifts a color's HSV brightness and looks up named UI colors with a fallback.
 */
package io.calvaza.app.utils;

import android.graphics.Color;

import io.calvaza.android.ui.CalvazaUi;

public class ColorUtils {

    public static int darkerColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Value 0.5 becomes 0.4. HSVToColor returns a fully opaque color, so any input alpha is
        // lost.
        hsv[2] *= 0.8f;
        return Color.HSVToColor(hsv);
    }

    public static int lighterColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Value 0.5 becomes 0.6; alpha is lost the same way.
        hsv[2] *= 1.2f;
        return Color.HSVToColor(hsv);
    }

    public static int nullSafeColor(String colorName, int defaultColor) {
        Integer color = CalvazaUi.calvazaUiRetriever().getColor(colorName);
        if (color == null)
            return defaultColor;
        return color;
    }
}
