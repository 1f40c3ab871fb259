/*
 * Immutable route request, made through Builder or read by fromMap from a loosely typed map.
 * Accessibility defaults to CHOOSE_SHORTEST and both tag lists to empty. The destination is a
 * Point, a POI identifier, or both, each set through its own to(...) overload.
 */
package es.zaltaren.sdk.directions;

import es.zaltaren.sdk.model.MapConversions;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.Angle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * A route to compute: from a point (and the user's bearing) to a point or a POI, with the
 * accessibility wanted and the path tags to use or avoid.
 */
public class DirectionsRequest {

    public enum AccessibilityMode {
        CHOOSE_SHORTEST, ONLY_ACCESSIBLE, ONLY_NOT_ACCESSIBLE_FLOOR_CHANGES
    }

    public final Point from;
    public final Angle bearingFrom;
    public final Point to;
    public final String poiToIdentifier;
    public final AccessibilityMode accessibilityMode;
    public final List<String> includedTags;
    public final List<String> excludedTags;

    /**
     * Takes the builder's list objects as they are, so the request shares its tag lists with the
     * builder.
     */
    public DirectionsRequest(Builder b) {
        this.from = b.from;
        this.bearingFrom = b.bearingFrom;
        this.to = b.to;
        this.poiToIdentifier = b.poiToIdentifier;
        this.accessibilityMode = b.accessibilityMode;
        this.includedTags = b.includedTags;
        this.excludedTags = b.excludedTags;
    }

    public Point getFrom() { return from; }
    public Angle getBearingFrom() { return bearingFrom; }
    public Point getTo() { return to; }
    public String getPoiToIdentifier() { return poiToIdentifier; }
    public AccessibilityMode getAccessibilityMode() { return accessibilityMode; }
    public List<String> getIncludedTags() { return includedTags; }
    public List<String> getExcludedTags() { return excludedTags; }

    /** Reads a request sent by the map viewer. */
    @SuppressWarnings("unchecked")
    public static DirectionsRequest fromMap(Map<String, Object> map) {
        // from and bearingFrom are set together. A missing "bearingFrom" gives a null Angle;
        // otherwise its number is read as degrees, e.g. 90 becomes Angle.fromDegrees(90).
        Builder b = new Builder().from(MapConversions.pointFromMap(map.get("from")), map.get("bearingFrom") == null
                ? null : Angle.fromDegrees(MapConversions.number(map.get("bearingFrom"))));
        Point to = MapConversions.pointFromMap(map.get("to"));
        // Sets a destination point only when the map yields one; otherwise the builder's null
        // stays.
        if (to != null) b.to(to);
        // Any non-null value is turned into text, so a numeric identifier 42 becomes "42".
        if (map.get("poiToIdentifier") != null) b.to(map.get("poiToIdentifier").toString());
        // The text must match a constant name exactly, e.g. "ONLY_ACCESSIBLE"; any other text
        // makes valueOf throw IllegalArgumentException.
        if (map.get("accessibilityMode") != null) b.accessibilityMode(AccessibilityMode.valueOf(map.get("accessibilityMode").toString()));
        // Only a Collection is used, copied into a new list. Its elements aren't checked to be
        // strings, and a value of any other type leaves the list empty.
        if (map.get("includedTags") instanceof Collection) b.includedTags((Collection<String>) map.get("includedTags"));
        if (map.get("excludedTags") instanceof Collection) b.excludedTags((Collection<String>) map.get("excludedTags"));
        return b.build();
    }

    public static class Builder {
        public Point from;
        public Angle bearingFrom;
        public Point to;
        public String poiToIdentifier;
        public AccessibilityMode accessibilityMode = AccessibilityMode.CHOOSE_SHORTEST;
        public List<String> includedTags = new ArrayList<>();
        public List<String> excludedTags = new ArrayList<>();

        public Builder() {
        }

        /**
         * Copies r's fields; the tag lists stay shared with r until includedTags or excludedTags
         * replaces them.
         */
        public Builder(DirectionsRequest r) {
            from = r.from;
            bearingFrom = r.bearingFrom;
            to = r.to;
            poiToIdentifier = r.poiToIdentifier;
            accessibilityMode = r.accessibilityMode;
            includedTags = r.includedTags;
            excludedTags = r.excludedTags;
        }

        /**
         * bearing may be null, as fromMap passes when the map has no bearing.
         */
        public Builder from(Point v, Angle bearing) { from = v; bearingFrom = bearing; return this; }
        public Builder to(Point v) { to = v; return this; }
        /** Routes to the POI with this identifier. */
        public Builder to(String poiIdentifier) { poiToIdentifier = poiIdentifier; return this; }
        public Builder accessibilityMode(AccessibilityMode v) { accessibilityMode = v; return this; }
        /**
         * Copies v into a new ArrayList; a null v throws NullPointerException.
         */
        public Builder includedTags(Collection<String> v) { includedTags = new ArrayList<>(v); return this; }
        public Builder excludedTags(Collection<String> v) { excludedTags = new ArrayList<>(v); return this; }

        public DirectionsRequest build() {
            return new DirectionsRequest(this);
        }
    }
}
