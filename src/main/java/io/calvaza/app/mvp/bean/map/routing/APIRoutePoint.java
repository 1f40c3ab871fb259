/*
 * Holds one route point as three strings (latitude, longitude and level), built through a fluent
 * builder whose defaults are empty strings. A caller starts with Builder.apiRoutePoint(), chains
 * any of the with-setters and calls build(), which copies the builder's current values into the
 * immutable point.
 */
package io.calvaza.app.mvp.bean.map.routing;

public final class APIRoutePoint {
    private final String latitude;
    private final String longitude;
    private final String level;

    private APIRoutePoint() {
        this.latitude = "";
        this.longitude = "";
        this.level = "";
    }

    private APIRoutePoint(final Builder builder) {
        this.latitude = builder.latitude;
        this.longitude = builder.longitude;
        this.level = builder.level;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLevel() {
        return level;
    }

    public String getLongitude() {
        return longitude;
    }

    public static class Builder {
        private String latitude;
        private String longitude;
        private String level;

        private Builder() {
            latitude = "";
            longitude = "";
            level = "";
        }

        /**
         * This is the only way to get a builder, since its constructor is private. Unset fields
         * stay as empty strings, not null.
         */
        public static Builder apiRoutePoint() {
            return new Builder();
        }

        /**
         * Copies the values at call time, so later setter calls on the same builder don't change
         * points already built.
         */
        public APIRoutePoint build() {
            return new APIRoutePoint(this);
        }

        public Builder withLatitude(final String latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder withLevel(final String level) {
            this.level = level;
            return this;
        }

        public Builder withLongitude(final String longitude) {
            this.longitude = longitude;
            return this;
        }
    }
}
