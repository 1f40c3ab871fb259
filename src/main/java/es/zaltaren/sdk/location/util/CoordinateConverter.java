/*
 * Maps WGS84 points onto a building plan and back. toCartesianCoordinate turns the offset from the
 * center into meters east and north, with longitude scaled by the cosine of the center's latitude.
 * It then rotates them into the plan's axes and shifts by half the dimensions. toCoordinate undoes
 * the same steps in reverse order. The two angle methods add or subtract the building's rotation.
 * All state is final and set in the constructor.
 */
package es.zaltaren.sdk.location.util;

import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.location.Dimensions;

/**
 * Converts between a building's plan (meters, origin at a corner, x along the building's width
 * turned by its rotation) and WGS84, with a local flat-earth approximation around the center.
 */
public class CoordinateConverter {
    /**
     * The WGS84 equatorial radius in meters.
     */
    static final double EARTH_RADIUS = 6378137.0;

    public final Dimensions dimensions;
    public final Coordinate center;
    public final Angle rotation;

    public CoordinateConverter(Dimensions dimensions, Coordinate center, Angle rotation) {
        this.dimensions = dimensions;
        this.center = center;
        this.rotation = rotation;
    }

    public CartesianCoordinate toCartesianCoordinate(Coordinate coordinate) {
        // Example: at a center latitude of 60°, cos is 0.5, so 0.001° of longitude gives
        // 0.001·π/180·6378137·0.5 ≈ 55.7 m east.
        double east = Math.toRadians(coordinate.getLongitude() - center.getLongitude()) * EARTH_RADIUS
                * Math.cos(Math.toRadians(center.getLatitude()));
        double north = Math.toRadians(coordinate.getLatitude() - center.getLatitude()) * EARTH_RADIUS;
        double cos = Math.cos(rotation.radians()), sin = Math.sin(rotation.radians());
        // Rotates by minus the building's rotation. With a rotation of 90°, a point 10 m north of
        // the center gives x = 10, y = 0.
        double x = east * cos + north * sin;
        double y = -east * sin + north * cos;
        // The center lands at (width/2, height/2), so the plan's origin sits at a corner. For 40 ×
        // 20 m, the center maps to (20, 10).
        return new CartesianCoordinate(x + dimensions.getWidth() / 2, y + dimensions.getHeight() / 2);
    }

    public Coordinate toCoordinate(CartesianCoordinate cartesian) {
        double x = cartesian.getX() - dimensions.getWidth() / 2;
        double y = cartesian.getY() - dimensions.getHeight() / 2;
        double cos = Math.cos(rotation.radians()), sin = Math.sin(rotation.radians());
        // Rotates by plus the rotation, the inverse of toCartesianCoordinate. With 90°, x = 10, y
        // = 0 gives back east 0, north 10.
        double east = x * cos - y * sin;
        double north = x * sin + y * cos;
        double latitude = center.getLatitude() + Math.toDegrees(north / EARTH_RADIUS);
        double longitude = center.getLongitude()
                + Math.toDegrees(east / (EARTH_RADIUS * Math.cos(Math.toRadians(center.getLatitude()))));
        return new Coordinate(latitude, longitude);
    }

    /** @return an angle on the plan turned into an angle on the earth. */
    public Angle toAngle(Angle cartesianAngle) {
        // toAngle and toCartesianAngle undo each other; no wrapping into a range is done here.
        return Angle.fromRadians(cartesianAngle.radians() + rotation.radians());
    }

    /** @return an angle on the earth turned into an angle on the plan. */
    public Angle toCartesianAngle(Angle angle) {
        return Angle.fromRadians(angle.radians() - rotation.radians());
    }
}
