/*
 * Reads the required rail_width number as a float; a missing or non-numeric value throws
 * JSONException.
 */
package es.zaltaren.sdk.internal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a building's calibration rail width, in meters: {"rail_width": 1.5}.
 */
public final class RailWidthParser implements JsonModelParser<Float> {

    @Override
    public Float fromJson(JSONObject json) throws JSONException {
        return (float) json.getDouble("rail_width");
    }
}
