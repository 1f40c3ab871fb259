/*
 * Flattens a JSON object string into a string-to-string map. Nested objects and arrays are
 * re-serialized as JSON text, JSON null becomes a null value, and other primitives become their
 * string form. Empty or null input gives an empty map.
 */
package io.calvaza.android.rulesengine.engine.converter;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class JsonToStringMapConverter implements Converter<String, Map<String, String>>
{
    private final Gson gson;

    public JsonToStringMapConverter()
    {
        gson = new Gson();
    }

    @Override
    public HashMap<String, String> convert(String source)
    {
        HashMap<String, String> result = new HashMap<>();

        if (StringUtils.isNotEmpty(source))
        {
            // A string that is not a JSON object makes Gson throw here, and nothing in this method
            // catches it.
            JsonObject jsonObject = gson.fromJson(source, JsonObject.class);

            for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet())
            {
                JsonElement value = entry.getValue();
                if (value.isJsonArray() || value.isJsonObject())
                {
                    // For example, {"a":[1,2]} stores the text [1,2] under key a.
                    result.put(entry.getKey(), gson.toJson(value));
                }
                else if (value.isJsonNull())
                {
                    result.put(entry.getKey(), null);
                }
                else
                {
                    // Numbers and booleans are stringified, so 3 becomes "3" and true becomes
                    // "true".
                    result.put(entry.getKey(), value.getAsString());
                }
            }
        }

        return result;
    }
}
