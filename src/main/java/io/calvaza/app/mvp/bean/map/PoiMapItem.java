/*
 * Places one BasicPoi on a map using a map id, latitude and longitude, a radius and a level
 * string. Built via Builder.poiMapItem() and build(): mapId defaults to empty, coordinates and
 * radius to 0.0, level to null, and poi to a BasicPoi made from that class's builder defaults.
 */
package io.calvaza.app.mvp.bean.map;

import io.calvaza.app.mvp.bean.BasicPoi;

public class PoiMapItem {

    private final String mapId;
    private final BasicPoi poi;
    private final double latitude;
    private final double longitude;
    /**
     * Stored as given; nothing here checks that it is non-negative.
     */
    private final double radius;
    private final String level;

    public double getLatitude() {
        return latitude;
    }

    public String getLevel() {
        return level;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getMapId() {
        return mapId;
    }

    public BasicPoi getPoi() {
        return poi;
    }

    public double getRadius() {
        return radius;
    }

    /**
     * Private, so every PoiMapItem passes through the Builder and gets its defaults.
     */
    private PoiMapItem(Builder builder) {
        mapId = builder.mapId;
        poi = builder.poi;
        latitude = builder.latitude;
        longitude = builder.longitude;
        radius = builder.radius;
        level = builder.level;
    }

    public static class Builder {
        /**
         * No range check is applied to coordinates, so an item whose position is never set sits at
         * latitude 0.0 and longitude 0.0.
         */
        private double latitude;
        private String level;
        private double longitude;
        private String mapId = "";
        /**
         * A default BasicPoi is built for every new Builder, so items made without withPoi still
         * carry that default instead of an unset reference.
         */
        private BasicPoi poi = BasicPoi.Builder.basicPoi().build();
        private double radius;

        public static Builder poiMapItem() {
            return new Builder();
        }

        public PoiMapItem build() {
            return new PoiMapItem(this);
        }

        public Builder withLatitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder withLevel(String level) {
            this.level = level;
            return this;
        }

        public Builder withLongitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder withMapId(String mapId) {
            this.mapId = mapId;
            return this;
        }

        public Builder withPoi(BasicPoi poi) {
            this.poi = poi;
            return this;
        }

        public Builder withRadius(double radius) {
            this.radius = radius;
            return this;
        }
    }
}
