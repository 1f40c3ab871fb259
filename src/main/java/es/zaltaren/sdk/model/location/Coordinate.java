/*
 * Holds a latitude and a longitude in degrees, with value equality and a great-circle distance on
 * a sphere.
 */
package es.zaltaren.sdk.model.location;

/**
 * A WGS84 position, in degrees.
 */
public class Coordinate implements java.io.Serializable {
    public final double latitude;
    public final double longitude;

    public Coordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** @return the great-circle distance in meters to another coordinate. */
    public double distanceTo(Coordinate other) {
        // Applies the haversine formula on a sphere of radius 6,371,000 m. Example: two points one
        // degree of latitude apart on the same meridian come out about 111,195 m apart.
        double dLat = Math.toRadians(other.latitude - latitude);
        double dLon = Math.toRadians(other.longitude - longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(latitude))
                * Math.cos(Math.toRadians(other.latitude)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // Math.min clamps rounding that could push the root past 1, which would make asin return
        // NaN.
        return 2 * 6371000.0 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Coordinate)) return false;
        Coordinate that = (Coordinate) o;
        // Double.compare keeps equality in step with hashCode.
        return Double.compare(latitude, that.latitude) == 0 && Double.compare(longitude, that.longitude) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Double.hashCode(latitude) + Double.hashCode(longitude);
    }

    @Override
    public String toString() {
        return "Coordinate{latitude=" + latitude + ", longitude=" + longitude + "}";
    }
}
