/*
 * Holds the settings of one navigation. It is built either through the nested Builder, which
 * carries the defaults, or through fromMap, which overrides only the keys present in a map. Every
 * field except route is final once built. Route stays public and settable, so a request can get
 * its route after it is made. Each value can also be read through a getter of the same name.
 */
package es.zaltaren.sdk.navigation;

import es.zaltaren.sdk.model.MapConversions;
import es.zaltaren.sdk.model.directions.Route;

import java.util.Map;

/**
 * How a navigation along a route behaves: thresholds in meters, times in milliseconds.
 */
public class NavigationRequest {
    /**
     * Not final, unlike the other fields, and may be null. Neither the Builder nor fromMap
     * requires a route, and fromMap never sets one.
     */
    public Route route;
    public final double distanceToGoalThreshold;
    public final double outsideRouteThreshold;
    public final double distanceToIgnoreFirstIndication;
    public final double distanceToChangeFloorThreshold;
    public final double distanceToChangeIndicationThreshold;
    public final long timeToFirstIndication;
    public final long indicationsInterval;
    public final int roundIndicationsStep;
    public final long timeToIgnoreLocationInWrongFloorDuringFloorChange;
    public final boolean ignoreLowQualityLocations;

    /**
     * Copies each builder field as it is, with no range checks, so zero or negative thresholds and
     * times pass through unchanged. Later changes to the builder do not reach the request.
     */
    public NavigationRequest(Builder b) {
        this.route = b.route;
        this.distanceToGoalThreshold = b.distanceToGoalThreshold;
        this.outsideRouteThreshold = b.outsideRouteThreshold;
        this.distanceToIgnoreFirstIndication = b.distanceToIgnoreFirstIndication;
        this.distanceToChangeFloorThreshold = b.distanceToChangeFloorThreshold;
        this.distanceToChangeIndicationThreshold = b.distanceToChangeIndicationThreshold;
        this.timeToFirstIndication = b.timeToFirstIndication;
        this.indicationsInterval = b.indicationsInterval;
        this.roundIndicationsStep = b.roundIndicationsStep;
        this.timeToIgnoreLocationInWrongFloorDuringFloorChange = b.timeToIgnoreLocationInWrongFloorDuringFloorChange;
        this.ignoreLowQualityLocations = b.ignoreLowQualityLocations;
    }

    public Route getRoute() { return route; }
    public void setRoute(Route route) { this.route = route; }
    public double getDistanceToGoalThreshold() { return distanceToGoalThreshold; }
    public double getOutsideRouteThreshold() { return outsideRouteThreshold; }
    public double getDistanceToIgnoreFirstIndication() { return distanceToIgnoreFirstIndication; }
    public double getDistanceToChangeFloorThreshold() { return distanceToChangeFloorThreshold; }
    public double getDistanceToChangeIndicationThreshold() { return distanceToChangeIndicationThreshold; }
    public long getTimeToFirstIndication() { return timeToFirstIndication; }
    public long getIndicationsInterval() { return indicationsInterval; }
    public int getRoundIndicationsStep() { return roundIndicationsStep; }
    public long getTimeToIgnoreLocationInWrongFloorDuringFloorChange() { return timeToIgnoreLocationInWrongFloorDuringFloorChange; }
    public boolean ignoreLowQualityLocations() { return ignoreLowQualityLocations; }

    /** Reads the settings sent by the map viewer; missing ones keep their defaults. */
    public static NavigationRequest fromMap(Map<String, Object> map) {
        // Starts from the Builder defaults, so an empty map gives the same values as new
        // Builder().build(). The route is left null, to be given later with setRoute.
        Builder b = new Builder();
        if (map.containsKey("distanceToGoalThreshold")) b.distanceToGoalThreshold = MapConversions.number(map.get("distanceToGoalThreshold"));
        if (map.containsKey("outsideRouteThreshold")) b.outsideRouteThreshold = MapConversions.number(map.get("outsideRouteThreshold"));
        // The map key differs from the field name here: the key distanceToFloorChangeThreshold
        // fills distanceToChangeFloorThreshold.
        if (map.containsKey("distanceToFloorChangeThreshold")) b.distanceToChangeFloorThreshold = MapConversions.number(map.get("distanceToFloorChangeThreshold"));
        if (map.containsKey("distanceToChangeIndicationThreshold")) b.distanceToChangeIndicationThreshold = MapConversions.number(map.get("distanceToChangeIndicationThreshold"));
        // If number yields a fractional value, these casts drop the fraction toward zero; for
        // example, 4999.9 becomes 4999 ms.
        if (map.containsKey("indicationsInterval")) b.indicationsInterval = (long) MapConversions.number(map.get("indicationsInterval"));
        if (map.containsKey("timeToFirstIndication")) b.timeToFirstIndication = (long) MapConversions.number(map.get("timeToFirstIndication"));
        if (map.containsKey("roundIndicationsStep")) b.roundIndicationsStep = (int) MapConversions.number(map.get("roundIndicationsStep"));
        // distanceToIgnoreFirstIndication, timeToIgnoreLocationInWrongFloorDuringFloorChange and
        // ignoreLowQualityLocations have no key, so they always keep their Builder values on this
        // path.
        return b.build();
    }

    /**
     * Mutable, with public fields. Values can be set directly, as fromMap does, or through the
     * chained setters, each of which returns this same builder.
     */
    public static class Builder {
        public Route route;
        /**
         * Defaults used when nothing is set, with distances in meters and times in milliseconds.
         * For example, indicationsInterval 5000 is five seconds and timeToFirstIndication 1000 is
         * one second.
         */
        public double distanceToGoalThreshold = 2;
        public double outsideRouteThreshold = 5;
        public double distanceToIgnoreFirstIndication = 0.3;
        public double distanceToChangeFloorThreshold = 10;
        public double distanceToChangeIndicationThreshold = 0.7;
        public long timeToFirstIndication = 1000;
        public long indicationsInterval = 5000;
        public int roundIndicationsStep = 1;
        public long timeToIgnoreLocationInWrongFloorDuringFloorChange = 3000;
        /**
         * Stays false unless set through the setter.
         */
        public boolean ignoreLowQualityLocations;

        public Builder route(Route v) { route = v; return this; }
        public Builder distanceToGoalThreshold(double v) { distanceToGoalThreshold = v; return this; }
        public Builder outsideRouteThreshold(double v) { outsideRouteThreshold = v; return this; }
        public Builder distanceToIgnoreFirstIndication(double v) { distanceToIgnoreFirstIndication = v; return this; }
        public Builder distanceToChangeFloorThreshold(double v) { distanceToChangeFloorThreshold = v; return this; }
        public Builder distanceToChangeIndicationThreshold(double v) { distanceToChangeIndicationThreshold = v; return this; }
        public Builder timeToFirstIndication(long v) { timeToFirstIndication = v; return this; }
        public Builder indicationsInterval(long v) { indicationsInterval = v; return this; }
        public Builder roundIndicationsStep(int v) { roundIndicationsStep = v; return this; }
        public Builder timeToIgnoreLocationInWrongFloorDuringFloorChange(long v) { timeToIgnoreLocationInWrongFloorDuringFloorChange = v; return this; }
        public Builder ignoreLowQualityLocations(boolean v) { ignoreLowQualityLocations = v; return this; }

        /**
         * Each call makes a new request from the builder's current values. The builder is not
         * reset, so it can build several requests.
         */
        public NavigationRequest build() {
            return new NavigationRequest(this);
        }
    }
}
