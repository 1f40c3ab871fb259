/*
 * Lets a parser implement only fromJson: parse returns null for null or empty text, and otherwise
 * wraps the text in a JSONObject.
 */
package es.zaltaren.sdk.internal;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonModelParser<T> extends JsonParser<T> {

    T fromJson(JSONObject jsonObject) throws JSONException;
    @Override
    default T parse(String json) throws JSONException {
        if (json == null || json.isEmpty()){
            return null;
        } else{
            return fromJson(new JSONObject(json));
        }
    }
}
