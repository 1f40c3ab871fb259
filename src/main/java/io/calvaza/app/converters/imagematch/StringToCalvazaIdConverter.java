/*
 * Adds a namespace prefix to a raw POI id, choosing the prefix by the id's length; the id must be
 * non-null because its length is read.
 */
package io.calvaza.app.converters.imagematch;

import io.calvaza.android.common.Converter;

public final class StringToCalvazaIdConverter implements Converter<String, String> {

    private final static String kWZOBJ_SCENODE = "wzobj:scenode_";
    private final static String kWZOBJ_SCENODE_V3 = "wzobj:poi_";
    
    @Override
    public String convert(String poiId) {

        // Ids longer than nine characters get the poi_ prefix, so "1234567890" becomes
        // "wzobj:poi_1234567890", while "12345" or any nine-character id gets scenode_.
        if (poiId.length() > 9) {
            return kWZOBJ_SCENODE_V3.concat(poiId);
        } else {
            return kWZOBJ_SCENODE.concat(poiId);
        }
    }
}
