/*
 * Reads notification parameters from a JSON object string. The node_pid, key and action fields are
 * copied into a NotificationParams builder as the poi id, key and action, along with the raw
 * source. Empty input, JSON that is not an object and malformed JSON all still return a built
 * params object with none of these set, because parse errors are caught and ignored.
 */
package io.calvaza.android.rulesengine.engine.converter;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.rulesengine.engine.model.NotificationParams;

import com.google.gson.JsonParseException;

public class JsonToNotificationParamsConverter implements Converter<String, NotificationParams>
{
    private static final String kNODE_PID = "node_pid";
    private static final String kKEY = "key";
    private static final String kACTION = "action";

    private final Gson gson;

    public JsonToNotificationParamsConverter()
    {
        gson = new Gson();
    }

    @Override
    public NotificationParams convert(String source)
    {
        NotificationParams.Builder paramsBuilder = NotificationParams.Builder.notificationParams();

        if (StringUtils.isNotEmpty(source))
        {
            try
            {
                JsonElement element = gson.fromJson(source, JsonElement.class);

                // A JSON array or primitive skips extraction entirely, so even the raw string is
                // not kept.
                if (element.isJsonObject())
                {
                    JsonObject jsonObject = element.getAsJsonObject();

                    paramsBuilder.withPoiId(valueFrom(jsonObject, kNODE_PID));
                    paramsBuilder.withKey(valueFrom(jsonObject, kKEY));
                    paramsBuilder.withAction(valueFrom(jsonObject, kACTION));
                    // The whole source is kept, so fields beyond these three stay available to
                    // whoever reads the params.
                    paramsBuilder.withRawParams(source);
                }
            }
            catch (JsonParseException ignore)
            {
            }
        }

        return paramsBuilder.build();
    }

    private String valueFrom(JsonObject jsonObject, String name)
    {
        JsonElement element = jsonObject.get(name);
        // Missing fields, JSON null, objects and arrays give null; a numeric primitive such as 42
        // comes back as the string "42".
        return element == null || !(element instanceof JsonPrimitive) ? null : element.getAsString();
    }
}
