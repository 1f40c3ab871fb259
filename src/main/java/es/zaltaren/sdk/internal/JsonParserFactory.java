/*
 * Parses by constructing a Graph2 from the raw JSON string.
 */
package es.zaltaren.sdk.internal;

import org.json.JSONException;

public class JsonParserFactory implements JsonParser {

    @Override
    public Object parse(String jsonStr) throws JSONException {
        return new Graph2(jsonStr);
    }
}
