/*
 * Reads each entry in turn: the name of an object entry, or the entry's own text otherwise. Empty
 * values are skipped, and repeated audiences appear as often as they occur.
 */
package io.calvaza.app.converters.agenda;

import io.calvaza.android.common.Converter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The audiences of an event: each entry's name (an entry may also be a plain string); a missing array gives an empty list.
 */
public class JsonArrayToPublicListConverter implements Converter<JSONArray, List<String>> {

    @Override
    public List<String> convert(JSONArray array) {
        List<String> values = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                // A missing name key gives "", which the emptiness check drops. A numeric entry
                // such as 3 becomes "3".
                String value = object != null ? object.optString("name", "") : array.optString(i, "");
                if (!value.isEmpty()) {
                    values.add(value);
                }
            }
        }
        return values;
    }
}
