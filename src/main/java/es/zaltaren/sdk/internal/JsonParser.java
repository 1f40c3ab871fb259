/*
 * Declares a single method that turns a JSON string into a T, throwing JSONException.
 */
package es.zaltaren.sdk.internal;

import org.json.JSONException;

public interface JsonParser<T> {
    T parse(String source) throws JSONException;
}
