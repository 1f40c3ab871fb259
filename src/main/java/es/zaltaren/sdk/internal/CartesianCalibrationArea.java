/*
 * A calibration area described by a list of CartesianCoordinate points, made through a nested
 * builder that extends CalibrationArea.Builder. The builder's build passes the builder itself to
 * the area constructor, which takes the builder's points field by reference. The builder's other
 * constructor reads that field back from an existing area, so an area can be turned into a builder
 * and built again.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.CalibrationArea;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.CartesianCoordinate;

import java.util.List;

public class CartesianCalibrationArea extends CalibrationArea {

    public final List<CartesianCoordinate> points;

    public CartesianCalibrationArea(CartesianCalibrationAreaBuilder builder) {
        super(builder);
        this.points = CartesianCalibrationAreaBuilder.getPoints(builder);
    }

    public static List getPoints(CartesianCalibrationArea area) {
        return area.points;
    }

    public static class CartesianCalibrationAreaBuilder extends CalibrationArea.Builder {
        public List<CartesianCoordinate> points;

        public CartesianCalibrationAreaBuilder(CartesianCalibrationArea cartesianCalibrationArea) {
            super(cartesianCalibrationArea);
            this.points = CartesianCalibrationArea.getPoints(cartesianCalibrationArea);
        }

        public CartesianCalibrationAreaBuilder(String id, String floorId, String name, String creationDate) {
            super(id, floorId, name, creationDate);
        }

        @Override
        public CalibrationArea build() {
            return new CartesianCalibrationArea(this);
        }

        /**
         * Forwards the list to the base builder's points method and returns this builder, so calls
         * can be chained up to build.
         */
        public CartesianCalibrationAreaBuilder withPoints(List<Point> points) {
            super.points(points);
            return this;
        }

        /**
         * Returns this same instance, so a caller holding the base Builder type still ends up
         * building a CartesianCalibrationArea.
         */
        @Override
        public CalibrationArea.Builder points(List points) {
            super.points(points);
            return this;
        }

        public static List getPoints(CartesianCalibrationAreaBuilder builder) {
            return builder.points;
        }
    }
}
