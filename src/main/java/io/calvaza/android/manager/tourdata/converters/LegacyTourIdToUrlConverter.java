/*
 * Builds the legacy path /object/asset/<safe-id>-smartphone.xml for a tour id, leaving the
 * escaping of the id to the injected URL-safe converter.
 */
package io.calvaza.android.manager.tourdata.converters;

import io.calvaza.android.common.Converter;

public class LegacyTourIdToUrlConverter implements Converter<String, String> {

    private final Converter<String,String> idToUrlSafeConverter;

    public LegacyTourIdToUrlConverter(final Converter<String,String> idToUrlSafeConverter) {
        this.idToUrlSafeConverter = idToUrlSafeConverter;
    }

    @Override
    public String convert(final String value) {
        // A null id gives null rather than a path.
        if (value == null) return null;

        return "/" + "object" + "/" + "asset" + "/" + idToUrlSafeConverter.convert(value) + "-" + "smartphone" + "." + "xml";
    }
}
