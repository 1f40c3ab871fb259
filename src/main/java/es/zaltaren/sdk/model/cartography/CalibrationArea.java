/*
 * Holds a calibration area on a floor, built through its nested Builder. The four-argument Builder
 * sets the strings, points(...) can replace the list, and build() passes the builder to the
 * constructor, which copies each field. The copy builder starts from an existing area so that one
 * field can be changed before a new area is built.
 */
package es.zaltaren.sdk.model.cartography;

import java.util.Collections;
import java.util.List;

/**
 * An area of a floor that holds calibration data.
 */
public class CalibrationArea {
    public final String identifier;
    public final String floorIdentifier;
    public final String name;
    public final String creationDate;
    public final List<Point> points;

    public CalibrationArea(Builder builder) {
        this.identifier = builder.identifier;
        this.floorIdentifier = builder.floorIdentifier;
        this.name = builder.name;
        this.creationDate = builder.creationDate;
        this.points = builder.points;
    }

    public String getIdentifier() { return identifier; }
    public String getFloorIdentifier() { return floorIdentifier; }
    public String getName() { return name; }
    public String getCreationDate() { return creationDate; }
    public List<Point> getPoints() { return points; }

    public static class Builder {
        public String identifier;
        public String floorIdentifier;
        public String name;
        public String creationDate;
        /**
         * Defaults to an empty immutable list, so an area built without points(...) reports no
         * points rather than null.
         */
        public List<Point> points = Collections.emptyList();

        public Builder(String identifier, String floorIdentifier, String name, String creationDate) {
            this.identifier = identifier;
            this.floorIdentifier = floorIdentifier;
            this.name = name;
            this.creationDate = creationDate;
        }

        public Builder(CalibrationArea area) {
            this(area.identifier, area.floorIdentifier, area.name, area.creationDate);
            // Shares the source area's list reference, so both areas see the same list object.
            points = area.points;
        }

        public Builder points(List<Point> points) { this.points = points; return this; }

        public CalibrationArea build() {
            return new CalibrationArea(this);
        }
    }
}
