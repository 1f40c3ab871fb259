/*
 * Parses a JSON array into a list by handing each element object to the element parser. It never
 * returns null: a null array gives an empty list. Elements that are not objects, fail to parse or
 * parse to null are dropped, so [obj, 5, obj] yields at most two models.
 */
package es.zaltaren.sdk.internal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonListParser<T> implements JsonArrayParser<List<T>> {

    public final JsonModelParser<T> elementParser;

    public JsonListParser(JsonModelParser<T> elementParser) {
        this.elementParser = elementParser;
    }

    @Override
    public List<T> parse(JSONArray json) throws JSONException {
        List<T> models = null;
        if (json != null) {
            models = new ArrayList<>(json.length());

            for (int i = 0; i < json.length(); i++) {
                try {
                    JSONObject jsonObject = json.getJSONObject(i);
                    T model = elementParser.fromJson(jsonObject);
                    if (model != null) {
                        models.add(model);
                    }
                } catch (JSONException ignored) {
                    // Items that cannot be read are skipped.
                }

            }
        }


        return models != null ? models : new ArrayList<T>();
    }


}
