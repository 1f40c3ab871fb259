/*
 * Converts a floor JSON object into a Floor through its builder, returning null for a null input.
 * Missing or JSON-null text fields become null, or an empty string for the name, and numeric
 * fields take org.json defaults. custom_fields becomes a key-to-value map, and the optional maps
 * object supplies the map URL and scale.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.URL;
import es.zaltaren.sdk.model.cartography.Floor;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FloorParser implements JsonModelParser {

    @Override
    public Object fromJson(JSONObject json) throws JSONException {
        if (json == null) return null;
        // The floor number reads "floor" when present and otherwise repeats "level"; for example,
        // {"level":2} gives level 2 and floor 2. A missing level_height makes optDouble return
        // NaN, and the name is trimmed.
        Floor.Builder builder = ((Floor.Builder) new Floor.Builder()
                .identifier(json.isNull("id") ? null : json.optString("id", null)))
        .buildingIdentifier(json.isNull("project_id") ? null : json.optString("project_id", null))
        .name((json.isNull("name") ? "" : json.optString("name", "")).trim())
        .level(json.optInt("level"))
        .floor(json.optInt(json.has("floor") ? "floor" : "level"))
        .altitude(json.optDouble("level_height"));

        if (json.has("custom_fields")) {
            // getJSONArray throws if custom_fields is not an array, and getString throws when an
            // entry lacks key or value. A repeated key keeps its last value.
            JSONArray customFields  = (JSONArray) json.getJSONArray("custom_fields");
            Map<String, String> mapCustomField = new HashMap<>();
            if (customFields != null){
                for (int j = 0; j < customFields.length(); j++) {
                    JSONObject customField = (JSONObject) customFields.get(j);
                    String key = customField.getString("key");
                    String value = customField.getString("value");
                    mapCustomField.put(key,value);
                }

            }
            builder.customFields(mapCustomField);
        }

        JSONObject maps = json.optJSONObject("maps");
        if (maps != null) {
            String mapUrlString = maps.isNull("map_url") ? "" : maps.optString("map_url", "");
            // An empty or missing map_url leaves the URL null instead of building one from an
            // empty string.
            URL mapUrl = (mapUrlString == null || mapUrlString.isEmpty()) ? null : new URL(mapUrlString);
            builder.mapUrl(mapUrl);
            // Scale defaults to 0 when the maps object has no scale.
            builder.scale(maps.optDouble("scale", 0f));
        }

        return builder.build();
    }
}
