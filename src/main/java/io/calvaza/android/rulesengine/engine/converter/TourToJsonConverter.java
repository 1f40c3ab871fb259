/*
 * Renders a tour as a single JSON member: its pid in quotes, a colon, then the Gson serialization.
 * A tour with pid 3 gives "3": {...}, and null input gives null.
 */
package io.calvaza.android.rulesengine.engine.converter;

import com.google.gson.Gson;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.engine.model.Tour;

public class TourToJsonConverter implements Converter<Tour, String>
{
    private final Gson gson;

    public TourToJsonConverter()
    {
        gson = new Gson();
    }

    @Override
    public String convert(Tour source)
    {
        return source == null ? null : "\"" + source.getPid() + "\": " + gson.toJson(source);
    }
}
