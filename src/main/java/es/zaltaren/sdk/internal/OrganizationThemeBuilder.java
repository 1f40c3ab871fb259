/*
 * Turns a JSON array of key/value objects into a HashMap from key to value.
 */
package es.zaltaren.sdk.internal;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the server's custom fields, an array of {"key": .., "value": ..} objects, into a map.
 */
public final class OrganizationThemeBuilder implements JsonArrayParser<Map<String, String>> {

    @Override
    public Map<String, String> parse(JSONArray json) throws JSONException {
        Map<String, String> customFields = new HashMap<>();
        // A null array, as when the field is absent, gives an empty map rather than null.
        if (json == null) {
            return customFields;
        }
        for (int i = 0; i < json.length(); i++) {
            JSONObject field = json.getJSONObject(i);
            // A repeated key keeps its last value; an element without "key" or "value" throws
            // JSONException, so one bad entry fails the whole parse.
            customFields.put(field.getString("key"), field.getString("value"));
        }
        return customFields;
    }
}
