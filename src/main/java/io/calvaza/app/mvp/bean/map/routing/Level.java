/*
 * Describes one floor's leg of a route: its floor label, start and end coordinates with the kind
 * of marker at each end, the leg's distance and time, and the ordered route points in between.
 * Instances are immutable apart from the points list. They are made only through Builder.level(),
 * chained with-setters and build(), and Route collects them as a list.
 */
package io.calvaza.app.mvp.bean.map.routing;

import java.util.Collections;
import java.util.List;

public final class Level {
    private final String floor;
    private final double startLatitude;
    private final double startLongitude;
    private final LevelMarkerType startLevelMarkerType;
    private final double endLatitude;
    private final double endLongitude;
    private final LevelMarkerType endLevelMarkerType;
    private final double distance;
    private final double time;
    /**
     * Stored by reference exactly as given to the builder, so a list the caller changes after
     * build() changes this level too. The default is an immutable empty list.
     */
    private final List<RoutePoint> points;

    private Level() {
        this.floor = "";
        this.startLatitude = 0;
        this.startLongitude = 0;
        this.startLevelMarkerType = LevelMarkerType.NONE;
        this.endLatitude = 0;
        this.endLongitude = 0;
        this.endLevelMarkerType = this.startLevelMarkerType;
        this.distance = 0;
        this.time = 0;
        this.points = Collections.emptyList();
    }

    private Level(final Builder builder) {
        this.floor = builder.floor;
        this.startLatitude = builder.startLatitude;
        this.startLongitude = builder.startLongitude;
        this.startLevelMarkerType = builder.startLevelMarkerType;
        this.endLongitude = builder.endLongitude;
        this.endLatitude = builder.endLatitude;
        this.endLevelMarkerType = builder.endLevelMarkerType;
        this.distance = builder.distance;
        this.time = builder.time;
        this.points = builder.points;
    }

    public double getDistance() {
        return distance;
    }

    public double getEndLatitude() {
        return endLatitude;
    }

    public LevelMarkerType getEndLevelMarkerType() {
        return endLevelMarkerType;
    }

    public double getEndLongitude() {
        return endLongitude;
    }

    public String getFloor() {
        return floor;
    }

    /**
     * Returns the stored list itself. When no points were set this is Collections.emptyList(), and
     * adding to it throws UnsupportedOperationException.
     */
    public List<RoutePoint> getPoints() {
        return points;
    }

    public double getStartLatitude() {
        return startLatitude;
    }

    public LevelMarkerType getStartLevelMarkerType() {
        return startLevelMarkerType;
    }

    public double getStartLongitude() {
        return startLongitude;
    }

    public double getTime() {
        return time;
    }

    public static class Builder {
        private String floor;
        private double startLatitude;
        private double startLongitude;
        private LevelMarkerType startLevelMarkerType;
        private double endLatitude;
        private double endLongitude;
        private LevelMarkerType endLevelMarkerType;
        private double distance;
        private double time;
        private List<RoutePoint> points;

        /**
         * Sets only the non-numeric defaults; every coordinate, distance and time stays at 0.0
         * unless set. Both marker types start as NONE.
         */
        private Builder() {
            this.floor = "";
            this.startLevelMarkerType = LevelMarkerType.NONE;
            // Copies the start marker's value now, so a later withStartLevelMarkerType call leaves
            // the end marker at NONE unless withEndLevelMarkerType is also called.
            this.endLevelMarkerType = startLevelMarkerType;
            this.points = Collections.emptyList();
        }

        public static Builder level() {
            return new Builder();
        }

        /**
         * Reads the builder's fields at call time, so one builder can produce several levels that
         * share the same points list reference.
         */
        public Level build() {
            return new Level(this);
        }

        public Builder withDistance(final double distance) {
            this.distance = distance;
            return this;
        }

        public Builder withEndLatitude(final double endLatitude) {
            this.endLatitude = endLatitude;
            return this;
        }

        public Builder withEndLevelMarkerType(final LevelMarkerType endLevelMarkerType) {
            this.endLevelMarkerType = endLevelMarkerType;
            return this;
        }

        public Builder withEndLongitude(final double endLongitude) {
            this.endLongitude = endLongitude;
            return this;
        }

        public Builder withFloor(final String floor) {
            this.floor = floor;
            return this;
        }

        /**
         * Null is accepted and replaces the empty-list default, after which getPoints returns
         * null.
         */
        public Builder withRoutePoints(final List<RoutePoint> points) {
            this.points = points;
            return this;
        }

        public Builder withStartLatitude(final double startLatitude) {
            this.startLatitude = startLatitude;
            return this;
        }

        public Builder withStartLevelMarkerType(final LevelMarkerType startLevelMarkerType) {
            this.startLevelMarkerType = startLevelMarkerType;
            return this;
        }

        public Builder withStartLongitude(final double startLongitude) {
            this.startLongitude = startLongitude;
            return this;
        }

        public Builder withTime(final double time) {
            this.time = time;
            return this;
        }
    }

    /**
     * Kinds of marker shown at a leg's start or end; NONE is the default for both ends.
     */
    public enum LevelMarkerType {
        STAIRS, ELEVATORS, POI, NONE
    }
}
