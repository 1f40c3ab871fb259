package es.zaltaren.sdk.internal;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Specialization of the JsonParser interface to be used when expecting a JSON Array.
 * @param <T> the resulting type of the JSON parsing.
 */
public interface JsonArrayParser<T> extends JsonParser<T> {

    /**
     * A null or empty string yields null instead of a parse error. Any other text must be a JSON
     * array, or JSONException is thrown.
     */
    @Override
    default T parse(String jsonString) throws JSONException {
        T result = null;
        if (jsonString != null && !jsonString.isEmpty()) {
            result = parse(new JSONArray(jsonString));
        }
        return result;
    }

    T parse(JSONArray jsonArray) throws JSONException;
}
