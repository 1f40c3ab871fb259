/*
 * Pairs a POI with its distance in meters from a location.
 */
package es.zaltaren.sdk.model.cartography;

/**
 * A POI with its distance, in meters, from a location.
 */
public class PoiWithDistance {
    public final Poi poi;
    public final Double distance;

    public PoiWithDistance(Poi poi, double distance) {
        this.poi = poi;
        // The primitive argument is boxed, so distance is never null for an object built here.
        this.distance = distance;
    }

    public Poi getPoi() {
        return poi;
    }

    public Double getDistance() {
        return distance;
    }
}
