/*
 * Parses a "COLSxROWS" string such as "2x3" into a Geometry whose column and row spans must each
 * lie between 1 and 4. Malformed, non-numeric or out-of-range input is logged at debug level and
 * yields null.
 */
package io.calvaza.android.ui.converters;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.ui.Logger;
import io.calvaza.android.ui.models.Geometry;

public class StringToGeometryConverter implements Converter<String, Geometry> {

    private final Logger logger;

    public StringToGeometryConverter(final Logger logger){
        this.logger = logger;
    }

    @Override
    public Geometry convert(final String geometry) {
        try {
            if (StringUtils.isNotEmpty(geometry)) {
                int crossIndex = geometry.indexOf("x");
                // The first "x" needs text on both sides, so "x2" and "2x" fall through as
                // invalid. "2x3x4" fails when parsing "3x4" and is caught as a number-format
                // error, and so does "2 x 3".
                if (crossIndex > 0 && crossIndex < geometry.length() - 1) {
                    int colspan = Integer.parseInt(geometry.substring(0, crossIndex));
                    int rowspan = Integer.parseInt(geometry.substring(crossIndex + 1));
                    if ((colspan < 1 || colspan > 4) || (rowspan < 1 || rowspan > 4)) {
                        logger.debug("Geometry out of range: " + geometry);
                        return null;
                    }
                    return Geometry.Builder.geometry().withColspan(colspan).withRowspan(rowspan).build();
                }
            }
        } catch (final NumberFormatException numberFormatException) {
            logger.debug("Illegal geometry number format: " + geometry);
            return null;
        }
        logger.debug("Not a valid geometry: " + geometry);
        return null;
    }
}
