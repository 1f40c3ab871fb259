/*
 * Captures the state of an ongoing navigation at one moment: the route points, the current step,
 * the closest location on the route, three distances, and the current and next indications. It is
 * built through Builder, can be turned into a plain map with toMap, and can be read back with
 * fromMap; both use the same key names. The round trip is partial: fromMap restores only the
 * points and the three distances and leaves the step, the closest location and the indications
 * null.
 */
package es.zaltaren.sdk.model.navigation;

import es.zaltaren.sdk.model.MapConversions;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.directions.Indication;
import es.zaltaren.sdk.model.directions.RouteStep;
import es.zaltaren.sdk.model.location.Location;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Where the user is along the route: the closest location on it, the current step and
 * indications, and the distances left.
 */
public class NavigationProgress {
    public final List<Point> points;
    public final RouteStep routeStep;
    public final Location closestLocationInRoute;
    /**
     * Stored under the key "distanceToClosestPointInRoute" in both toMap and fromMap, which
     * differs from this field's name.
     */
    public final double distanceToClosestRoutePoint;
    public final double distanceToGoal;
    public final double distanceToEndStep;
    public final Indication currentIndication;
    public final Indication nextIndication;

    public NavigationProgress(Builder b) {
        this.points = b.points;
        this.routeStep = b.routeStep;
        this.closestLocationInRoute = b.closestLocationInRoute;
        this.distanceToClosestRoutePoint = b.distanceToClosestRoutePoint;
        this.distanceToGoal = b.distanceToGoal;
        this.distanceToEndStep = b.distanceToEndStep;
        this.currentIndication = b.indication;
        this.nextIndication = b.nextIndication;
    }

    public List<Point> getPoints() { return points; }
    public RouteStep getRouteStep() { return routeStep; }
    public Location getClosestLocationInRoute() { return closestLocationInRoute; }
    public double getDistanceToClosestPointInRoute() { return distanceToClosestRoutePoint; }
    public double getDistanceToGoal() { return distanceToGoal; }
    public double getDistanceToEndStep() { return distanceToEndStep; }
    public Indication getCurrentIndication() { return currentIndication; }
    public Indication getNextIndication() { return nextIndication; }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        List<Object> points = new ArrayList<>();
        // Iterates this.points, so points must not be null; the builder starts with an empty list,
        // but points(null) would make this loop throw.
        for (Point point : this.points) points.add(MapConversions.toMap(point));
        map.put("points", points);
        map.put("distanceToGoal", distanceToGoal);
        map.put("distanceToEndStep", distanceToEndStep);
        map.put("distanceToClosestPointInRoute", distanceToClosestRoutePoint);
        // The closest location goes out as a nested map of its own, while indications go out only
        // as their type name, so the rest of their content does not reach the map.
        if (closestLocationInRoute != null) map.put("closestLocationInRoute", closestLocationInRoute.toMap());
        if (currentIndication != null) map.put("currentIndication", currentIndication.getIndicationType().name());
        if (nextIndication != null) map.put("nextIndication", nextIndication.getIndicationType().name());
        return map;
    }

    /** Reads the progress sent by the map viewer. */
    public static NavigationProgress fromMap(Map<String, Object> map) {
        Builder b = new Builder();
        Object points = map.get("points");
        // A missing or non-list "points" value leaves the builder's empty list in place.
        if (points instanceof List) {
            List<Point> list = new ArrayList<>();
            for (Object p : (List<?>) points) list.add(MapConversions.pointFromMap(p));
            b.points(list);
        }
        // The three distances are read whether or not their keys are present; what a missing key
        // yields depends on MapConversions.number.
        b.distanceToGoal(MapConversions.number(map.get("distanceToGoal")));
        b.distanceToEndStep(MapConversions.number(map.get("distanceToEndStep")));
        b.distanceToClosestRoutePoint(MapConversions.number(map.get("distanceToClosestPointInRoute")));
        return b.build();
    }

    @Override
    public String toString() {
        // Shows only the goal distance, the step and the current indication.
        return "NavigationProgress{distanceToGoal=" + distanceToGoal + ", step=" + routeStep + ", indication=" + currentIndication + "}";
    }

    public static class Builder {
        /**
         * Starts as an empty list rather than null, so toMap can iterate a progress that was built
         * without points.
         */
        public List<Point> points = new ArrayList<>();
        public RouteStep routeStep;
        public Location closestLocationInRoute;
        public double distanceToClosestRoutePoint;
        public double distanceToGoal;
        public double distanceToEndStep;
        /**
         * The builder's name for what the built object calls currentIndication.
         */
        public Indication indication;
        public Indication nextIndication;

        public Builder() {
        }

        /**
         * Copies references, so the new builder and the source progress share one points list.
         */
        public Builder(NavigationProgress p) {
            points = p.points;
            routeStep = p.routeStep;
            closestLocationInRoute = p.closestLocationInRoute;
            distanceToClosestRoutePoint = p.distanceToClosestRoutePoint;
            distanceToGoal = p.distanceToGoal;
            distanceToEndStep = p.distanceToEndStep;
            indication = p.currentIndication;
            nextIndication = p.nextIndication;
        }

        public Builder points(List<Point> v) { points = v; return this; }
        public Builder routeStep(RouteStep v) { routeStep = v; return this; }
        public Builder closestLocationInRoute(Location v) { closestLocationInRoute = v; return this; }
        public Builder distanceToClosestRoutePoint(double v) { distanceToClosestRoutePoint = v; return this; }
        public Builder distanceToGoal(double v) { distanceToGoal = v; return this; }
        public Builder distanceToEndStep(double v) { distanceToEndStep = v; return this; }
        public Builder indication(Indication v) { indication = v; return this; }
        public Builder nextIndication(Indication v) { nextIndication = v; return this; }

        public NavigationProgress build() {
            return new NavigationProgress(this);
        }
    }
}
