/*
 * Describes one floor of a building as an immutable value assembled by the nested Builder. The
 * builder's identifier and custom fields come from the Resource builder it extends and are handed
 * to the Resource constructor. Equality and hashing depend on the identifier alone, so two Floor
 * objects with different names or levels but the same identifier are equal. The Builder fills
 * defaults, an empty name and URL.EMPTY for the map, so a floor built with few setters still has
 * those values.
 */
package es.zaltaren.sdk.model.cartography;

import es.zaltaren.sdk.model.Resource;
import es.zaltaren.sdk.model.URL;

import java.util.Date;

/**
 * A floor of a building, with its map.
 */
public class Floor extends Resource {
    public final String buildingIdentifier;
    public final String name;
    public final int level;
    public final int floor;
    public final double altitude;
    public final URL mapUrl;
    public final double scale;
    public final Date updatedAt;

    public Floor(Builder builder) {
        super(builder.identifier, builder.customFields);
        this.buildingIdentifier = builder.buildingIdentifier;
        this.name = builder.name;
        this.level = builder.level;
        this.floor = builder.floor;
        this.altitude = builder.altitude;
        this.mapUrl = builder.mapUrl;
        this.scale = builder.scale;
        this.updatedAt = builder.updatedAt;
    }

    public String getBuildingIdentifier() { return buildingIdentifier; }
    public String getName() { return name; }
    public int getLevel() { return level; }
    public int getFloor() { return floor; }
    public double getAltitude() { return altitude; }
    public URL getMapUrl() { return mapUrl; }
    public double getScale() { return scale; }
    public Date getUpdatedAt() { return updatedAt; }

    @Override
    public boolean equals(Object o) {
        // Point.eq treats two null identifiers as equal, so two floors without an identifier
        // compare equal; hashCode returns 0 for that case, which keeps the two methods consistent.
        return o instanceof Floor && Point.eq(identifier, ((Floor) o).identifier);
    }

    @Override
    public int hashCode() {
        return identifier == null ? 0 : identifier.hashCode();
    }

    @Override
    public String toString() {
        return "Floor{id=" + identifier + ", building=" + buildingIdentifier + ", level=" + level + "}";
    }

    public static class Builder extends Resource.Builder<Builder> {
        public String buildingIdentifier;
        public String name = "";
        public int level;
        public int floor;
        public double altitude;
        public URL mapUrl = URL.EMPTY;
        public double scale;
        public Date updatedAt;

        public Builder buildingIdentifier(String v) { buildingIdentifier = v; return this; }
        public Builder name(String v) { name = v; return this; }
        public Builder level(int v) { level = v; return this; }
        public Builder floor(int v) { floor = v; return this; }
        public Builder altitude(double v) { altitude = v; return this; }
        /**
         * A null map URL is replaced with URL.EMPTY, so mapUrl is never null when set through this
         * method.
         */
        public Builder mapUrl(URL v) { mapUrl = v == null ? URL.EMPTY : v; return this; }
        public Builder scale(double v) { scale = v; return this; }
        public Builder updatedAt(Date v) { updatedAt = v; return this; }

        public Floor build() {
            return new Floor(this);
        }
    }
}
