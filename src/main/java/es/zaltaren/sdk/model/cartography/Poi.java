/*
 * Represents a point of interest whose location lives entirely in a Point: the building, floor,
 * coordinates and indoor state are all read through that position. Instances are built with the
 * nested Builder, which extends the Resource builder for the identifier and custom fields. The
 * Builder's copy constructor loads every field of an existing POI. The single category fields and
 * the category lists are stored independently, and nothing keeps them in step with each other.
 */
package es.zaltaren.sdk.model.cartography;

import es.zaltaren.sdk.model.Resource;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * A point of interest, inside a building or outdoors.
 */
public class Poi extends Resource {
    public final Point position;
    public final String name;
    public final String infoHtml;
    public final String categoryIdentifier;
    public final List<String> categoryIdentifiers;
    public final PoiCategory category;
    public final List<PoiCategory> categories;

    public Poi(Builder builder) {
        super(builder.identifier, builder.customFields);
        this.position = builder.position;
        this.name = builder.name;
        this.infoHtml = builder.infoHtml;
        this.categoryIdentifier = builder.categoryIdentifier;
        this.categoryIdentifiers = builder.categoryIdentifiers;
        this.category = builder.category;
        this.categories = builder.categories;
    }

    public Point getPosition() { return position; }
    public String getName() { return name; }
    public String getInfoHtml() { return infoHtml; }
    public String getCategoryIdentifier() { return categoryIdentifier; }
    public List<String> getCategoryIdentifiers() { return categoryIdentifiers; }
    public PoiCategory getCategory() { return category; }
    public List<PoiCategory> getCategories() { return categories; }
    /**
     * These getters call through to position, so a POI built with a null Point throws
     * NullPointerException from any of them.
     */
    public String getBuildingIdentifier() { return position.getBuildingIdentifier(); }
    public String getFloorIdentifier() { return position.getFloorIdentifier(); }
    public Coordinate getCoordinate() { return position.getCoordinate(); }
    public CartesianCoordinate getCartesianCoordinate() { return position.getCartesianCoordinate(); }
    public boolean isIndoor() { return position.isIndoor(); }

    @Override
    public boolean equals(Object o) {
        // Equality needs both the same identifier and an equal position, while hashCode uses only
        // the identifier; equal POIs therefore always share a hash, and a copy of the same POI at
        // another position compares unequal.
        return o instanceof Poi && Point.eq(identifier, ((Poi) o).identifier) && Point.eq(position, ((Poi) o).position);
    }

    @Override
    public int hashCode() {
        return identifier == null ? 0 : identifier.hashCode();
    }

    @Override
    public String toString() {
        return "Poi{id=" + identifier + ", name=" + name + ", " + position + "}";
    }

    public static class Builder extends Resource.Builder<Builder> {
        public Point position;
        public String name = "";
        public String infoHtml = "";
        public String categoryIdentifier;
        public List<String> categoryIdentifiers = Collections.emptyList();
        public PoiCategory category;
        public List<PoiCategory> categories = Collections.emptyList();

        public Builder(Point position) {
            this.position = position;
        }

        /** Copies every field of a POI. */
        public Builder(Poi poi) {
            this(poi.position);
            // Identifier and custom fields go through the inherited setters, since those fields
            // are held by the Resource builder.
            identifier(poi.identifier).customFields(poi.customFields);
            name = poi.name;
            infoHtml = poi.infoHtml;
            categoryIdentifier = poi.categoryIdentifier;
            // The two lists are taken by reference, not copied, unlike the list setters below.
            categoryIdentifiers = poi.categoryIdentifiers;
            category = poi.category;
            categories = poi.categories;
        }

        public Builder position(Point v) { position = v; return this; }
        public Builder name(String v) { name = v; return this; }
        public Builder infoHtml(String v) { infoHtml = v; return this; }
        public Builder categoryIdentifier(String v) { categoryIdentifier = v; return this; }
        public Builder categoryIdentifiers(Collection<String> v) {
            // The collection is copied into a new ArrayList, so later changes the caller makes do
            // not reach the built POI; null becomes an empty list.
            categoryIdentifiers = v == null ? Collections.<String>emptyList() : new ArrayList<>(v);
            return this;
        }
        public Builder category(PoiCategory v) { category = v; return this; }
        public Builder categories(Collection<PoiCategory> v) {
            categories = v == null ? Collections.<PoiCategory>emptyList() : new ArrayList<>(v);
            return this;
        }

        public Poi build() {
            return new Poi(this);
        }
    }
}
