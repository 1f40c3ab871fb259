/*
 * Parses "rgb(r, g, b)" and "rgba(r, g, b, a)" strings into a packed ARGB int. convert splits the
 * text, picks the form from the leading name and the part count, and the helpers parse the
 * channels and pack them through argb. Every failure is logged at debug level and returns null
 * instead of throwing: empty input, an unknown form, or a non-numeric or out-of-range channel.
 */
package io.calvaza.android.ui.converters;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.ui.Logger;

public class StringToColorConverter implements Converter<String, Integer> {

    private final Logger logger;

    public StringToColorConverter(final Logger logger) {
        this.logger = logger;
    }

    /**
     * Each channel must lie in 0..255. Packing puts alpha in the top byte, so rgb(255,0,0) becomes
     * 0xFFFF0000, which is a negative int.
     */
    private Integer argb(final String color, final int alpha, final int red, final int green, final int blue) {
        if (alpha < 0 || alpha > 255
                || red < 0 || red > 255
                || green < 0 || green > 255
                || blue < 0 || blue > 255) {
            logger.debug("color out of range: " + color);
            return null;
        }
        return alpha << 24 | red << 16 | green << 8 | blue;
    }

    private Integer toRgb(final String color, final String[] separatedColor) {
        final int red = Integer.parseInt(separatedColor[1].trim());
        final int green = Integer.parseInt(separatedColor[2].trim());
        final int blue = Integer.parseInt(separatedColor[3].trim());

        return argb(color, 255, red, green, blue);
    }

    private Integer toRgba(final String color, final String[] separatedColor) {
        final int red = Integer.parseInt(separatedColor[1].trim());
        final int green = Integer.parseInt(separatedColor[2].trim());
        final int blue = Integer.parseInt(separatedColor[3].trim());
        // Alpha is a 0..1 fraction that is scaled and truncated, so 0.5 becomes 127, while 1.01
        // becomes 257 and fails the range check.
        final int alpha = (int) (Float.parseFloat(separatedColor[4].trim()) * 255);
        return argb(color, alpha, red, green, blue);
    }

    @Override
    public Integer convert(final String color) {
        if (StringUtils.isNotEmpty(color)) {
            // Splitting "rgba(1,2,3,0.5)" gives ["rgba","1","2","3","0.5"] because split drops the
            // trailing empty part after ")". Five parts therefore means rgba and four means rgb,
            // and "rgb (1,2,3)" fails because its first part is "rgb ".
            final String[] separatedColor = color.split("(\\(|\\)|,)");
            try {
                if (separatedColor.length == 5 && separatedColor[0].equals("rgba")) {
                    return toRgba(color, separatedColor);
                } else if (separatedColor.length == 4 && separatedColor[0].equals("rgb")) {
                    return toRgb(color, separatedColor);
                }
            } catch (final NumberFormatException numberFormatException) {
                logger.debug("Illegal color number format: " + color);
                return null;
            }
        }
        logger.debug("Not a valid color: " + color);
        return null;
    }
}
