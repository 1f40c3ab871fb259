/*
 * An immutable building built through Builder, whose defaults keep the picture URLs, center,
 * dimensions and rotation from being null. getBounds passes the four plan corners through a
 * CoordinateConverter made from the same center, dimensions and rotation. routePointsForDevice
 * reads a device's route from a JSON custom field. Equality and hashing use the identifier only.
 */
package es.zaltaren.sdk.model.cartography;

import es.zaltaren.sdk.model.Resource;
import es.zaltaren.sdk.model.URL;
import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.model.location.Bounds;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.location.Dimensions;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A building of the account, with its placement on the earth.
 */
public class Building extends Resource {
    public final String userIdentifier;
    public final String name;
    public final String address;
    public final String infoHtml;
    public final String description;
    public final URL pictureUrl;
    public final URL pictureThumbUrl;
    public final Coordinate center;
    public final Dimensions dimensions;
    public final Angle rotation;
    public final Date updatedAt;

    public Building(Builder builder) {
        // Resource turns null custom fields into an empty map, so getCustomFields never returns
        // null.
        super(builder.identifier, builder.customFields);
        this.userIdentifier = builder.userIdentifier;
        this.name = builder.name;
        this.address = builder.address;
        this.infoHtml = builder.infoHtml;
        this.description = builder.description;
        this.pictureUrl = builder.pictureUrl;
        this.pictureThumbUrl = builder.pictureThumbUrl;
        this.center = builder.center;
        this.dimensions = builder.dimensions;
        this.rotation = builder.rotation;
        this.updatedAt = builder.updatedAt;
    }

    public String getUserIdentifier() {
        return userIdentifier;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getInfoHtml() {
        return infoHtml;
    }

    public String getDescription() {
        return description;
    }

    public URL getPictureUrl() {
        return pictureUrl;
    }

    public URL getPictureThumbUrl() {
        return pictureThumbUrl;
    }

    public Coordinate getCenter() {
        return center;
    }

    public Dimensions getDimensions() {
        return dimensions;
    }

    public Angle getRotation() {
        return rotation;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    /** @return the building's corners, from its center, dimensions and rotation. */
    public Bounds getBounds() {
        // A new converter is made on each call; nothing is cached.
        es.zaltaren.sdk.location.util.CoordinateConverter c =
                new es.zaltaren.sdk.location.util.CoordinateConverter(dimensions, center, rotation);
        double w = dimensions.getWidth(), h = dimensions.getHeight();
        // The corner order is (0,h), (w,h), (w,0), (0,0). With rotation 0 and 40 × 20 m, (0,h)
        // lies 20 m west and 10 m north of the center, so the order runs north-west, north-east,
        // south-east, south-west. With the default 0 × 0 dimensions, all four corners equal the
        // center.
        return new Bounds(c.toCoordinate(new CartesianCoordinate(0, h)), c.toCoordinate(new CartesianCoordinate(w, h)),
                c.toCoordinate(new CartesianCoordinate(w, 0)), c.toCoordinate(new CartesianCoordinate(0, 0)));
    }


    /**
     * The route a device follows, set on the dashboard as the custom field "route_points_" plus the
     * device id: a JSON array of {"floor_id", "lat", "lng", "x", "y"}. None, or one that can't be
     * read, gives an empty list.
     */
    public List<Point> routePointsForDevice(long deviceId) {
        List<Point> points = new ArrayList<>();
        // Example: device id 42 reads the field "route_points_42".
        String value = getCustomFields().get("route_points_" + deviceId);
        if (value == null) {
            return points;
        }
        try {
            JSONArray array = new JSONArray(value);
            for (int i = 0; i < array.length(); i++) {
                JSONObject point = array.getJSONObject(i);
                // "floor_id", "lat" and "lng" are required and throw JSONException when absent;
                // "x" and "y" default to 0. Every point gets this building's identifier.
                points.add(new Point(getIdentifier(), point.getString("floor_id"),
                        new Coordinate(point.getDouble("lat"), point.getDouble("lng")),
                        new CartesianCoordinate(point.optDouble("x", 0), point.optDouble("y", 0))));
            }
        } catch (JSONException e) {
            // Any parse error empties the whole list, so a partly read route is never returned.
            points.clear();
        }
        return points;
    }

    @Override
    public boolean equals(Object o) {
        // Only identifiers are compared, so two objects with the same id but different fields are
        // equal.
        return o instanceof Building && Point.eq(identifier, ((Building) o).identifier);
    }

    @Override
    public int hashCode() {
        // A null identifier hashes to 0, in line with equals.
        return identifier == null ? 0 : identifier.hashCode();
    }

    @Override
    public String toString() {
        return "Building{id=" + identifier + ", name=" + name + "}";
    }

    public static class Builder extends Resource.Builder<Builder> {
        public String userIdentifier;
        public String name;
        public String address;
        public String infoHtml;
        public String description;
        /**
         * The URL.EMPTY defaults, with the null mapping in the setters below, keep the picture
         * URLs non-null.
         */
        public URL pictureUrl = URL.EMPTY;
        public URL pictureThumbUrl = URL.EMPTY;
        /**
         * Without these defaults, getBounds would have no center, size or rotation to work with.
         */
        public Coordinate center = new Coordinate(0, 0);
        public Dimensions dimensions = new Dimensions(0, 0);
        public Angle rotation = Angle.fromRadians(0);
        public Date updatedAt;

        public Builder userIdentifier(String v) { userIdentifier = v; return this; }
        public Builder name(String v) { name = v; return this; }
        public Builder address(String v) { address = v; return this; }
        public Builder infoHtml(String v) { infoHtml = v; return this; }
        public Builder description(String v) { description = v; return this; }
        /**
         * Null is stored as URL.EMPTY instead.
         */
        public Builder pictureUrl(URL v) { pictureUrl = v == null ? URL.EMPTY : v; return this; }
        public Builder pictureThumbUrl(URL v) { pictureThumbUrl = v == null ? URL.EMPTY : v; return this; }
        /**
         * A null argument is ignored, so the previous value or the default stays.
         */
        public Builder center(Coordinate v) { if (v != null) center = v; return this; }
        public Builder dimensions(Dimensions v) { if (v != null) dimensions = v; return this; }
        public Builder rotation(Angle v) { if (v != null) rotation = v; return this; }
        public Builder updatedAt(Date v) { updatedAt = v; return this; }

        public Building build() {
            return new Building(this);
        }
    }
}
