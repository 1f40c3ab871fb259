/*
 * Builds a Dimensions value from the width and length fields of a JSON object.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.location.Dimensions;

import org.json.JSONException;
import org.json.JSONObject;

public final class DimensionsParser implements JsonModelParser<Dimensions> {
    @Override
    public Dimensions fromJson(JSONObject json) throws JSONException {
        // A null object, or a missing or non-numeric field, yields 0, so the field reading itself
        // never throws despite the declared JSONException.
        double width = json != null ? json.optDouble("width", 0) : 0;
        double length = json != null ? json.optDouble("length", 0) : 0;
        return new Dimensions(width, length);
    }
}
