/*
 * Describes a whole route as a total distance and time plus its ordered per-floor Level legs. It
 * can be made either through Builder.route() with chained setters and build(), or directly through
 * the public constructor.
 */
package io.calvaza.app.mvp.bean.map.routing;

import java.util.Collections;
import java.util.List;

public final class Route {
    private final double distance;
    private final double time;
    private final List<Level> levels;

    private Route() {
        this.distance = 0;
        this.time = 0;
        this.levels = Collections.emptyList();
    }

    private Route(final Builder builder) {
        this.distance = builder.distance;
        this.time = builder.time;
        this.levels = builder.levels;
    }

    /**
     * Takes distance and time as int, which widen to double, so fractional values can only come
     * through the builder. The levels list is kept by reference.
     */
    public Route(final int distance, final int time, final List<Level> levels) {
        this.distance = distance;
        this.time = time;
        this.levels = levels;
    }

    public double getDistance() {
        return distance;
    }

    public List<Level> getLevels() {
        return levels;
    }

    public double getTime() {
        return time;
    }

    public static class Builder {
        private double distance;
        private double time;
        private List<Level> levels;

        /**
         * Distance and time default to 0.0 and levels to an immutable empty list, so build() with
         * no setters gives an empty route.
         */
        private Builder() {
            this.levels = Collections.emptyList();
        }

        public static Builder route() {
            return new Builder();
        }

        public Route build() {
            return new Route(this);
        }

        public Builder withDistance(final double distance) {
            this.distance = distance;
            return this;
        }

        public Builder withLevels(final List<Level> levels) {
            this.levels = levels;
            return this;
        }

        public Builder withTime(final double time) {
            this.time = time;
            return this;
        }
    }
}
