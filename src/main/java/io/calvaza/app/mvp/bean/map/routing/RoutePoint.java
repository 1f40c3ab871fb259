/*
 * Holds one route coordinate as a latitude and longitude pair of doubles, made through
 * Builder.routePoint(), the two with-setters and build().
 */
package io.calvaza.app.mvp.bean.map.routing;

public final class RoutePoint {
    private final double latitude;
    private final double longitude;

    private RoutePoint() {
        this.latitude = 0;
        this.longitude = 0;
    }

    private RoutePoint(final Builder builder) {
        // Reads the builder's latiude field, which withLatitude fills; an unset coordinate stays
        // 0.0.
        this.latitude = builder.latiude;
        this.longitude = builder.longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public static class Builder {
        private double latiude;
        private double longitude;

        private Builder() {
        }

        /**
         * Returns a fresh builder on each call, so points built from separate builders share no
         * state.
         */
        public static Builder routePoint() {
            return new Builder();
        }

        public RoutePoint build() {
            return new RoutePoint(this);
        }

        public Builder withLatitude(final double latiude) {
            this.latiude = latiude;
            return this;
        }

        public Builder withLongitude(final double longitude) {
            this.longitude = longitude;
            return this;
        }
    }
}
