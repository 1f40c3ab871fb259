/*
 * Parses a JSON array string into Point objects for one building. Each Point is built from a
 * coordinate object, a cartesianCoordinate object and a floorIdentifier string.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PointParser {
    public static final PointParser.Placeholder Placeholder = new PointParser.Placeholder();

    // Returns null when the input is null or empty.
    public static final List<Point> parsePoints(String bytes, Building building) throws JSONException {
        ArrayList<Point> points = new ArrayList<>();
        if (bytes != null && bytes.length() != 0) {
            // Malformed text, or a missing key or number in any element, throws JSONException, so
            // one bad element aborts the whole parse.
            JSONArray array = new JSONArray(bytes);
            int pointsSize = array.length();
            for (int i = 0; i < pointsSize; i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                // latitude and longitude go into Coordinate, and x and y go into
                // CartesianCoordinate.
                JSONObject coordinateJson = jsonObject.getJSONObject("coordinate");
                JSONObject cartesianJson = jsonObject.getJSONObject("cartesianCoordinate");
                Coordinate coordinate = new Coordinate(coordinateJson.getDouble("latitude"),
                        coordinateJson.getDouble("longitude"));
                CartesianCoordinate cartesianCoordinate = new CartesianCoordinate(cartesianJson.getDouble("x"),
                        cartesianJson.getDouble("y"));
                // The building identifier comes from the argument, not the JSON. Example:
                // [{"coordinate":{"latitude":1,"longitude":2},"cartesianCoordinate":{"x":3,"y":4},"floorIdentifier":"f"}]
                // gives one Point on floor "f" at (1, 2) and (3, 4).
                points.add(new Point(building.getIdentifier(), jsonObject.getString("floorIdentifier"), coordinate,
                        cartesianCoordinate));
            }
            return points;
        }
        return null;
    }

    public PointParser() {
    }

    public static final class Placeholder {
    }
}
