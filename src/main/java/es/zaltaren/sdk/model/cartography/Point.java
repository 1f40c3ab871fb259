/*
 * Represents a location that counts as indoor only when both a floor identifier and a floor-plan
 * position are present. The shorter constructors leave those null and so always produce outdoor
 * points. Equality compares all four fields with the null-safe eq helper, which the other classes
 * in this package also use in their equals methods. hashCode hashes the same four fields.
 */
package es.zaltaren.sdk.model.cartography;

import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;

/**
 * A place: outdoors (a coordinate only) or indoors (building, floor, coordinate and its position on
 * the floor plan).
 */
public class Point implements java.io.Serializable {
    /** An indoor point with no building, floor or position. */
    public static final Point EMPTY_INDOOR = new Point("-1", "-1", new Coordinate(0, 0), new CartesianCoordinate(0, 0));

    public final String buildingIdentifier;
    public final String floorIdentifier;
    public final Coordinate coordinate;
    public final CartesianCoordinate cartesianCoordinate;

    public Point(String buildingIdentifier, String floorIdentifier, Coordinate coordinate,
                 CartesianCoordinate cartesianCoordinate) {
        this.buildingIdentifier = buildingIdentifier;
        this.floorIdentifier = floorIdentifier;
        this.coordinate = coordinate;
        this.cartesianCoordinate = cartesianCoordinate;
    }

    /** An outdoor point near a building. */
    public Point(String buildingIdentifier, Coordinate coordinate) {
        this(buildingIdentifier, null, coordinate, null);
    }

    /** An outdoor point. */
    public Point(Coordinate coordinate) {
        this(null, null, coordinate, null);
    }

    public String getBuildingIdentifier() {
        return buildingIdentifier;
    }

    public String getFloorIdentifier() {
        return floorIdentifier;
    }

    public Coordinate getCoordinate() {
        return coordinate;
    }

    public CartesianCoordinate getCartesianCoordinate() {
        return cartesianCoordinate;
    }

    public boolean isIndoor() {
        // For example, new Point(coordinate) has a null floor and position, so this returns false,
        // while EMPTY_INDOOR has both and returns true.
        return floorIdentifier != null && cartesianCoordinate != null;
    }

    public boolean isOutdoor() {
        return !isIndoor();
    }

    /** @return whether both points are indoor in the same building and floor. */
    public boolean sameFloor(Point other) {
        // Calling equals on floorIdentifier cannot fail here because isIndoor has already required
        // it to be non-null; the building identifiers go through eq, so two indoor points with
        // null buildings and the same floor match.
        return isIndoor() && other.isIndoor() && eq(buildingIdentifier, other.buildingIdentifier)
                && floorIdentifier.equals(other.floorIdentifier);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Point)) return false;
        Point p = (Point) o;
        return eq(buildingIdentifier, p.buildingIdentifier) && eq(floorIdentifier, p.floorIdentifier)
                && eq(coordinate, p.coordinate) && eq(cartesianCoordinate, p.cartesianCoordinate);
    }

    static boolean eq(Object a, Object b) {
        // Returns true when both are null and false when only the first is null; otherwise it
        // defers to the first object's equals.
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(new Object[]{buildingIdentifier, floorIdentifier, coordinate, cartesianCoordinate});
    }

    @Override
    public String toString() {
        return "Point{building=" + buildingIdentifier + ", floor=" + floorIdentifier + ", " + coordinate + ", " + cartesianCoordinate + "}";
    }
}
