/*
 * Flattens a Gson JSON tree into a list of the string forms of its primitive leaves, in
 * depth-first order.
 */
package io.calvaza.android.ui.converters;

import io.calvaza.android.common.Converter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class JsonElementToValueListConverter implements Converter<JsonElement, List<String>> {

    /**
     * Arrays keep element order, objects keep entry order and lose their keys, and a JSON null
     * matches no branch, so {"a":[1,"x"],"b":null} yields ["1","x"].
     */
    private void addFrom(final ArrayList<String> list, final JsonElement jsonElement) {
        if (jsonElement instanceof JsonPrimitive) {
            list.add(jsonElement.getAsString());
        } else if (jsonElement instanceof JsonArray) {
            for (JsonElement element : jsonElement.getAsJsonArray()) {
                addFrom(list, element);
            }
        } else if (jsonElement instanceof JsonObject) {
            for (Map.Entry<String, JsonElement> entry : jsonElement.getAsJsonObject().entrySet()) {
                addFrom(list, entry.getValue());
            }
        }
    }

    @Override
    public List<String> convert(final JsonElement jsonElement) {
        // A null input yields an empty list, not null.
        ArrayList<String> list = new ArrayList<>();
        addFrom(list, jsonElement);
        return list;
    }

}
