/*
 * toMap writes a Point as nested HashMaps, and pointFromMap reads one back. number and string are
 * the loose readers that pointFromMap uses for each entry. A map written by toMap reads back with
 * the same identifiers and coordinates. Missing parts are filled with zeros or nulls instead of
 * failing.
 */
package es.zaltaren.sdk.model;

import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;

import java.util.HashMap;
import java.util.Map;

/**
 * Points as the plain maps that the map viewer exchanges with the SDK: "buildingIdentifier",
 * "floorIdentifier", "coordinate" {latitude, longitude} and "cartesianCoordinate" {x, y}.
 */
public final class MapConversions {

    public static Map<String, Object> toMap(Point point) {
        Map<String, Object> map = new HashMap<>();
        // A null point gives an empty map, not null.
        if (point == null) return map;
        map.put("buildingIdentifier", point.getBuildingIdentifier());
        map.put("floorIdentifier", point.getFloorIdentifier());
        Map<String, Object> coordinate = new HashMap<>();
        coordinate.put("latitude", point.getCoordinate().getLatitude());
        coordinate.put("longitude", point.getCoordinate().getLongitude());
        map.put("coordinate", coordinate);
        // The key is left out when there is no cartesian coordinate; pointFromMap then builds the
        // two-argument Point.
        if (point.getCartesianCoordinate() != null) {
            Map<String, Object> cartesian = new HashMap<>();
            cartesian.put("x", point.getCartesianCoordinate().getX());
            cartesian.put("y", point.getCartesianCoordinate().getY());
            map.put("cartesianCoordinate", cartesian);
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    public static Point pointFromMap(Object value) {
        // Anything but a Map gives null. Inner values are cast unchecked, so a "coordinate" that
        // is not a map throws ClassCastException.
        if (!(value instanceof Map)) return null;
        Map<String, Object> map = (Map<String, Object>) value;
        Map<String, Object> c = (Map<String, Object>) map.get("coordinate");
        // A missing "coordinate" becomes (0, 0) instead of failing.
        Coordinate coordinate = c == null ? new Coordinate(0, 0) : new Coordinate(number(c.get("latitude")), number(c.get("longitude")));
        Map<String, Object> xy = (Map<String, Object>) map.get("cartesianCoordinate");
        String building = string(map.get("buildingIdentifier"));
        String floor = string(map.get("floorIdentifier"));
        // The four-argument Point needs both a floor and "cartesianCoordinate"; with either
        // missing, the floor is dropped even if present.
        if (floor == null || xy == null) return new Point(building, coordinate);
        return new Point(building, floor, coordinate, new CartesianCoordinate(number(xy.get("x")), number(xy.get("y"))));
    }

    public static double number(Object value) {
        // Numbers are widened to double and null gives 0; anything else is parsed from its text,
        // so "41.5" gives 41.5, and text that does not parse throws NumberFormatException.
        return value instanceof Number ? ((Number) value).doubleValue() : value == null ? 0 : Double.parseDouble(value.toString());
    }

    public static String string(Object value) {
        return value == null ? null : value.toString();
    }
}
