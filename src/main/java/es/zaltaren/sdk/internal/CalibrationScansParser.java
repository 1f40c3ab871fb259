/*
 * Parses a JSON document holding a scans array into a list of CalibrationScans. Each entry carries
 * its calibration_id and coordinate lists read from the gt, wifi and ble properties through
 * parseCartesianCoordinates.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.calibration.CalibrationScans;
import es.zaltaren.sdk.model.location.CartesianCoordinate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalibrationScansParser implements JsonParser {

    public final List<CartesianCoordinate> parseCartesianCoordinates(JSONObject jsonObject, String propertyName) throws JSONException {
        List<CartesianCoordinate> coordinates = new ArrayList<>();
        // optJSONArray yields null when the property is missing or is not an array, and that null
        // is returned as is. An empty array still gives an empty list.
        JSONArray jsonArray = jsonObject.optJSONArray(propertyName);
        if (jsonArray == null)
            return null;
        for (int i=0; i < jsonArray.length(); ++i) {
            // Each entry must be an object with numeric x and y, otherwise a JSONException is
            // thrown and the whole parse fails.
            JSONObject coordinate = jsonArray.getJSONObject(i);
            coordinates.add(new CartesianCoordinate(
                    coordinate.getDouble("x"),
                    coordinate.getDouble("y")
            ));
        }
        return coordinates;
    }

    @Override public Object parse(String jsonString) throws JSONException {
        // Null or empty input returns null without parsing, and a missing scans array throws
        // JSONException.
        if (jsonString == null || jsonString.isEmpty()) return null;

        JSONObject jsonObject = new JSONObject(jsonString);
        List<CalibrationScans> calibrationScansList = new ArrayList<>();
        JSONArray jsonScans = jsonObject.getJSONArray("scans");
        for (int i=0; i < jsonScans.length(); ++i) {
            JSONObject jsonScan = jsonScans.getJSONObject(i);
            calibrationScansList.add(new CalibrationScans(
                    jsonScan.getString("calibration_id"),
                    parseCartesianCoordinates(jsonScan, "gt"),
                    parseCartesianCoordinates(jsonScan, "wifi"),
                    parseCartesianCoordinates(jsonScan, "ble")
            ));
        }
        return calibrationScansList;
    }

}
