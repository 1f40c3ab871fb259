/*
 * Builds a CalibrationArea from JSON through CartesianCalibrationAreaBuilder. The fields id,
 * floorId, name and creationDate are read as null when absent. CalibrationScansParser parses the
 * coordinates entry into the builder's points before build is called.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.CalibrationArea;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads one calibrated area of a floor, with its outline as {"x", "y"} coordinates.
 */
public class CalibratedAreaParser implements JsonModelParser<CalibrationArea> {
    public final CalibrationScansParser coordinatesParser = new CalibrationScansParser();

    @Override
    public CalibrationArea fromJson(JSONObject json) throws JSONException {
        // optString with a null fallback means a missing key gives null instead of throwing.
        CartesianCalibrationArea.CartesianCalibrationAreaBuilder builder = new CartesianCalibrationArea.CartesianCalibrationAreaBuilder(
                json.optString("id", null), json.optString("floorId", null),
                json.optString("name", null), json.optString("creationDate", null));
        builder.points = coordinatesParser.parseCartesianCoordinates(json, "coordinates");
        return builder.build();
    }
}
