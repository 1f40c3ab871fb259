package es.zaltaren.sdk.internal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts a list of RealtimePosition into a json string.
 */
public class PositionPayloadBuilder {

    /**
     * Copied into every position as "timestamp_session".
     */
    public final long sessionTimestamp;

    public PositionPayloadBuilder(long sessionTimestamp) {
        this.sessionTimestamp = sessionTimestamp;
    }

    /**
     * Converts a list of {@link RealtimePosition} into a json string.
     * @param positions list of positions to send. Must not be null, but can
     *                  be empty.
     * @return the json string to emit, or null if there is nothing to emit.
     */
    public String toJson(List<RealtimePosition> positions) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // An empty list gives null. A null list throws NullPointerException here.
        if (positions.isEmpty()) {
            // Tried to send nothing! Skip.
            return null;
        }
        // Positions are split by whether indoor is set, keeping input order. Each group is emitted
        // only when non-empty, so the result holds "outdoor_position", "indoor_position" or both,
        // never neither.
        List<JSONObject> outdoorJson = new ArrayList<>();
        List<JSONObject> indoorJson = new ArrayList<>();
        for (RealtimePosition value : positions) {
            JSONObject json = new JSONObject();
            json.put("timestamp", value.timestamp);
            json.put("device_id", value.deviceId);
            // Decimal counts passed: 7 for lat/lng, 2 for accuracy and yaw, 15 for x/y.
            json.put("lat", SdkUtils.roundToDecimals(7, value.latitude));
            json.put("lng", SdkUtils.roundToDecimals(7, value.longitude));
            json.put("accuracy", SdkUtils.roundToDecimals(2, value.accuracy));
            json.put("timestamp_session", this.sessionTimestamp);
            if (value.indoor != null) {
                json.put("yaw", SdkUtils.roundToDecimals(2, value.indoor.cartesianBearingDegrees));
                json.put("x", SdkUtils.roundToDecimals(15, value.indoor.x));
                json.put("y", SdkUtils.roundToDecimals(15, value.indoor.y));
                json.put("building_id", value.indoor.buildingId);
                json.put("level_id", value.indoor.floorId);
                indoorJson.add(json);
            } else {
                // With indoor null, outdoor must be non-null or this branch throws
                // NullPointerException.
                json.put("yaw", SdkUtils.roundToDecimals(2, value.bearingDegrees));
                json.put("snr", value.outdoor.snr);
                JSONArray outdoorBuildingIds;
                // A non-empty buildingId must be integer text. Integer.valueOf throws
                // NumberFormatException otherwise, and that is not a JSONException. An empty id
                // gives an empty "building_ids" array.
                if (!value.outdoor.closestBuildingId.isEmpty()) {
                    // building_ids is sent as an array holding the single building id as a number.
                    List<Integer> buildingIds = new ArrayList<>();
                    buildingIds.add(Integer.valueOf(value.outdoor.closestBuildingId));
                    outdoorBuildingIds = new JSONArray(buildingIds);
                } else {
                    outdoorBuildingIds = new JSONArray();
                }
                json.put("building_ids", outdoorBuildingIds);
                outdoorJson.add(json);
            }
        }
        if (!outdoorJson.isEmpty()) {
            jsonObject.put("outdoor_position", new JSONArray(outdoorJson));
        }
        if (!indoorJson.isEmpty()) {
            jsonObject.put("indoor_position", new JSONArray(indoorJson));
        }
        return jsonObject.toString();
    }

}
