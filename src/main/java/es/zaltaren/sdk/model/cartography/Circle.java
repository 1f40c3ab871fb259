/*
 * Pairs a center point with a radius in meters and turns both into one map of plain values.
 */
package es.zaltaren.sdk.model.cartography;

import es.zaltaren.sdk.model.MapConversions;

import java.util.Map;

/**
 * A circular area: a center and a radius in meters.
 */
public class Circle implements java.io.Serializable {
    public final Point center;
    public final float radius;

    public Circle(Point center, float radius) {
        this.center = center;
        this.radius = radius;
    }

    public Point getCenter() {
        return center;
    }

    public float getRadius() {
        return radius;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = MapConversions.toMap(center);
        // Relies on the map from MapConversions accepting put; the radius is added beside the
        // center's own entries under the key radius.
        map.put("radius", radius);
        return map;
    }
}
