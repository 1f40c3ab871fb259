package io.calvaza.android.utils.converters;

import com.google.gson.Gson;

import io.calvaza.android.common.Converter;

/**
 * Converts object to json.
 */
public class ObjectToJsonConverter implements Converter<Object, String> {

    /**
     * the json mapper.
     */
    private final Gson gson;

    /**
     * Builds a json converter.
     */
    public ObjectToJsonConverter() {
        this.gson = new Gson();
    }

    @Override
    public String convert(final Object o) {
        // Null maps to null instead of the JSON text "null".
        return o == null ? null : gson.toJson(o);
    }
}
