/*
 * Builds a Point2f from a JSON object's "x" and "y". getDouble throws JSONException when either
 * key is missing or can't be read as a number.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.v1.Point2f;

import org.json.JSONException;
import org.json.JSONObject;

public final class Point2fParser implements JsonModelParser {
    @Override
    public Object fromJson(JSONObject json) throws JSONException {
        return new Point2f(json.getDouble("x"), json.getDouble("y"));
    }
}
