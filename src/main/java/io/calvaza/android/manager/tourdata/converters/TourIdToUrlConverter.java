/*
 * Builds the path /object/asset/<safe-id>.xml for a tour id, which is the legacy form without the
 * -smartphone suffix.
 */
package io.calvaza.android.manager.tourdata.converters;

import io.calvaza.android.common.Converter;

public class TourIdToUrlConverter implements Converter<String, String> {

    private final Converter<String,String> idToUrlSafeConverter;

    public TourIdToUrlConverter(final Converter<String,String> idToUrlSafeConverter) {
        this.idToUrlSafeConverter = idToUrlSafeConverter;
    }

    @Override
    public String convert(final String value) {
        // A null id gives null, and the id converter is not called with it.
        if (value == null) return null;

        return "/" + "object" + "/" + "asset" + "/" + idToUrlSafeConverter.convert(value) + "." + "xml";
    }
}
