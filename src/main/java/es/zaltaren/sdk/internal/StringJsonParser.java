/*
 * JSON parser whose parse calls are passed to parseString, so an implementer supplies only
 * parseString.
 */
package es.zaltaren.sdk.internal;

import org.json.JSONException;

public interface StringJsonParser<T> extends JsonParser<T> {
    T parseString(String json) throws JSONException;

    @Override
    default T parse(String json) throws JSONException {
        return parseString(json);
    }
}
