/*
 * Builds a user position from a JSON feature object: the id sits at the top level, the geographic
 * pair in geometry.coordinates, and time, floor, yaw and local x and y under properties. Every
 * field except floorId is required, so a missing key makes the constructor throw JSONException.
 */
package es.zaltaren.sdk.internal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class User {

    public final double latitude;
    public final double longitude;
    public final double x;
    public final double y;
    public final double yaw;
    public final String time;
    public final String floorId;
    public final String id;

    public User(JSONObject userObject) throws JSONException {

        this.id = userObject.getString("id");

        JSONObject geometry = userObject.getJSONObject("geometry");
        JSONArray coordinateA = geometry.getJSONArray("coordinates");
        this.latitude = coordinateA.getDouble(0);
        this.longitude = coordinateA.getDouble(1);

        JSONObject properties = userObject.getJSONObject("properties");
        this.time = properties.getString("time");
        // floor_id is optional: optString falls back to its default value instead of throwing.
        this.floorId = properties.optString("floor_id");
        this.yaw = properties.getDouble("yaw");

        JSONArray coordinatesB = properties.getJSONArray("local_coordinates");
        this.x = coordinatesB.getDouble(0);
        this.y = coordinatesB.getDouble(1);


    }

    @Override
    public String toString() {
        // The text leaves out id and time.
        return "User{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", x=" + x +
                ", y=" + y +
                ", yaw=" + yaw +
                ", floorId='" + floorId + '\'' +
                '}';
    }
}
