/*
 * Parses a JSON array string into Media objects with Gson and keeps only the entries that have a
 * non-empty asset id. Empty or null input yields an empty list.
 */
package io.calvaza.android.rulesengine.engine.converter;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.rulesengine.engine.model.Media;

import java.util.ArrayList;

public class JsonToMediaListConverter implements Converter<String, ArrayList<Media>>
{
    private final Gson gson;

    public JsonToMediaListConverter()
    {
        gson = new Gson();
    }

    @Override
    public ArrayList<Media> convert(String source)
    {
        ArrayList<Media> result = new ArrayList<>();
        if (StringUtils.isNotEmpty(source))
        {
            // A string that is not a JSON array makes Gson throw here, and the exception
            // propagates to the caller.
            JsonArray elements = gson.fromJson(source, JsonArray.class);

            for (JsonElement element : elements)
            {
                Media media = gson.fromJson(element, Media.class);
                // Entries without an asset id are dropped, so the result can be shorter than the
                // array.
                if (StringUtils.isNotEmpty(media.getAssetId()))
                {
                    result.add(media);
                }
            }
        }

        return result;
    }
}
