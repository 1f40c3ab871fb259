/*
 * Immutable circle tied to a marker, made of a centre in latitude and longitude and a radius. It
 * is built through the nested Builder, which starts from the marker identifier and takes the other
 * values through chained calls. Any value that is not set stays 0.0, so an Area built without
 * withRadius has a zero radius and contains no point under DefaultLocationComparator.isIn.
 */
package io.calvaza.android.geolocation.gps.location;

public class Area {

    private final String markerId;
    private final double longitude;
    private final double latitude;
    /**
     * DefaultLocationComparator compares this value with Location.distanceTo, so it is treated as
     * meters.
     */
    private final double radius;

    /**
     * Copies the Builder's primitive values and the marker identifier reference, so later Builder
     * calls do not change an Area already built.
     */
    public Area(Builder builder) {
        this.markerId = builder.markerId;
        this.longitude = builder.longitude;
        this.latitude = builder.latitude;
        this.radius = builder.radius;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getMarkerId() {
        return markerId;
    }

    public double getRadius() {
        return radius;
    }

    public static class Builder {

        private double latitude;
        private double longitude;
        private final String markerId;
        private double radius;

        private Builder(String markerId) {
            this.markerId = markerId;
        }

        public static Builder area(String markerId) {
            return new Builder(markerId);
        }

        public Area build() {
            return new Area(this);
        }

        public Builder withLatitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder withLongitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder withRadius(double radius) {
            this.radius = radius;
            return this;
        }
    }
}
