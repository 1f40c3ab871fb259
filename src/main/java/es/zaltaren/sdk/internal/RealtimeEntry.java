package es.zaltaren.sdk.internal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One device's position in a realtime response. An outdoor position has an empty floor.
 */
public class RealtimeEntry {
    public final String deviceId;
    public final String timestamp;
    public final String floorIdentifier;
    public final double latitude;
    public final double longitude;
    public final double x;
    public final double y;
    public final double bearingRadians;

    public RealtimeEntry(JSONObject json) throws JSONException {
        deviceId = json.getString("device_id");
        timestamp = json.getString("timestamp");
        floorIdentifier = json.optString("floor_identifier", "");
        latitude = json.getDouble("latitude");
        longitude = json.getDouble("longitude");
        x = json.optDouble("x", 0);
        y = json.optDouble("y", 0);
        bearingRadians = json.optDouble("bearing", 0);
    }
}
