/*
 * Renders a poi as a single JSON member: its pid in quotes, a colon, then the Gson serialization.
 * A poi with pid 7 gives "7": {...}, and null input gives null.
 */
package io.calvaza.android.rulesengine.engine.converter;

import com.google.gson.Gson;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.engine.model.Poi;

public class PoiToJsonConverter implements Converter<Poi, String>
{
    private final Gson gson;

    public PoiToJsonConverter()
    {
        gson = new Gson();
    }

    @Override
    public String convert(Poi source)
    {
        return source == null ? null : "\"" + source.getPid() + "\": " + gson.toJson(source);
    }
}
