/*
 * Immutable value for a stored beacon that links a beacon id to a marker id and a detection
 * radius. It is assembled through a fluent builder that requires the marker id up front and leaves
 * the other fields optional.
 */
package io.calvaza.android.geolocation.beacon.model;

/**
 * Value object for Beacon entity. It should be created via builder.
 *
 */
public class Beacon {

    private final String beaconId;
    private final String markerId;
    private final double radius;

    public Beacon(Builder builder) {
        markerId = builder.markerId;
        beaconId = builder.beaconId;
        radius = builder.radius;
    }

    public String getBeaconId() {
        return beaconId;
    }

    public String getMarkerId() {
        return markerId;
    }

    public double getRadius() {
        return radius;
    }

    public static class Builder {

        private final String markerId;
        private String beaconId;
        /**
         * Radius defaults to 0 and beaconId to null when their with-methods are not called before
         * build.
         */
        private double radius;


        private Builder(String markerId) {
            this.markerId = markerId;
        }

        public static Builder beacon(String markerId) {
            return new Builder(markerId);
        }

        /**
         * Each build reads the builder's current fields, so a builder can be reused after further
         * with-calls.
         */
        public Beacon build() {
            return new Beacon(this);
        }

        public Builder withBeaconId(String beaconId) {
            this.beaconId = beaconId;
            return this;
        }

        public Builder withRadius(double radius) {
            this.radius = radius;
            return this;
        }
    }
}
