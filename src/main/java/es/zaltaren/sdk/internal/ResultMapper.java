/*
 * Maps a floor's calibration JSON to CalibrationScans, reading its three coordinate lists through
 * one CalibrationScansParser.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.calibration.CalibrationScans;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the calibration scans of a floor, {"gt": [...], "wifi": [...], "ble": [...]}, each a list
 * of {"x", "y"} coordinates.
 */
public class ResultMapper implements JsonModelParser<CalibrationScans> {
    public final CalibrationScansParser coordinatesParser = new CalibrationScansParser();

    @Override
    public CalibrationScans fromJson(JSONObject json) throws JSONException {
        // calibration_id is optional and becomes null when absent; the three lists are passed in
        // the order gt, wifi, ble.
        return new CalibrationScans(json.optString("calibration_id", null),
                coordinatesParser.parseCartesianCoordinates(json, "gt"),
                coordinatesParser.parseCartesianCoordinates(json, "wifi"),
                coordinatesParser.parseCartesianCoordinates(json, "ble"));
    }
}
