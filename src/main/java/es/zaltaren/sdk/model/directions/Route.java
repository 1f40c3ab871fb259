/*
 * Represents a computed route as an ordered list of steps, each running from one Point to the
 * next, plus the indications that cover ranges of those steps. The step list serves as the graph
 * edges required by GraphModel and as the source for the endpoints, the point sequence, the total
 * distance in toMap and the indication lookup. fromMap rebuilds a route from a plain map of
 * points. The Builder supplies empty mutable lists and a creation timestamp for anything not set.
 */
package es.zaltaren.sdk.model.directions;

import es.zaltaren.sdk.directions.DirectionsRequest;
import es.zaltaren.sdk.internal.GraphModel;
import es.zaltaren.sdk.internal.RouteInfo;
import es.zaltaren.sdk.model.MapConversions;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.model.cartography.Point;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A computed route: its steps, its indications and what it was asked for.
 */
public class Route implements GraphModel<Point, RouteStep> {
    public final DirectionsRequest request;
    public final List<RouteStep> steps;
    public final List<Indication> indications;
    public final Building building;
    public final List<Floor> buildingFloors;
    public final List<?> restrictions;
    public final Poi poiTo;
    public final long timestamp;

    public Route(Builder b) {
        this.request = b.request;
        this.steps = b.steps;
        this.indications = b.indications;
        this.building = b.building;
        this.buildingFloors = b.buildingFloors;
        this.restrictions = b.restrictions;
        this.poiTo = b.poiTo;
        this.timestamp = b.timestamp;
    }

    public DirectionsRequest getRequest() { return request; }
    public List<RouteStep> getSteps() { return steps; }
    public List<Indication> getIndications() { return indications; }
    public Building getBuilding() { return building; }
    public Poi getPoiTo() { return poiTo; }
    public long getTimestamp() { return timestamp; }
    /**
     * getStep, getFirstStep and getLastStep index the list directly, so they throw
     * IndexOutOfBoundsException on an empty route; getFrom and getTo check for emptiness and
     * return null instead.
     */
    public RouteStep getStep(int index) { return steps.get(index); }
    @Override
    public List<RouteStep> getEdges() { return steps; }
    public RouteStep getFirstStep() { return steps.get(0); }
    public RouteStep getLastStep() { return steps.get(steps.size() - 1); }
    public Point getFrom() { return steps.isEmpty() ? null : getFirstStep().getFrom(); }
    public Point getTo() { return steps.isEmpty() ? null : getLastStep().getTo(); }

    /** @return every point of the route, in order. */
    public List<Point> getPoints() {
        List<Point> points = new ArrayList<>();
        // Takes each step's start and then the last step's end, so n steps give n + 1 points; the
        // result traces the route only when each step starts where the previous one ended.
        for (RouteStep step : steps) points.add(step.getFrom());
        if (!steps.isEmpty()) points.add(getLastStep().getTo());
        return points;
    }

    public RouteInfo getRouteInfo() {
        return new RouteInfo(buildingFloors, building);
    }

    /** @return the indication that starts at the step with this id, or {@link Indication#END}. */
    public Indication indicationForNextStep(int stepId) {
        for (Indication indication : indications) {
            // Both bounds are inclusive and the first match in list order wins; with indications
            // covering 0..2 and 3..5, step 3 returns the second and step 9 returns END.
            if (indication.getStepIdxOrigin() <= stepId && stepId <= indication.getStepIdxDestination()) {
                return indication;
            }
        }
        return Indication.END;
    }

    /** @return the route as plain values, for the map viewer. */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        List<Object> points = new ArrayList<>();
        for (Point point : getPoints()) points.add(MapConversions.toMap(point));
        map.put("points", points);
        map.put("from", MapConversions.toMap(getFrom()));
        map.put("to", MapConversions.toMap(getTo()));
        double distance = 0;
        // The total distance is recomputed as the sum of the step distances each time the map is
        // built.
        for (RouteStep step : steps) distance += step.getDistance();
        map.put("distance", distance);
        map.put("timestamp", timestamp);
        return map;
    }

    /** Reads a route sent by the map viewer: its "points", each step going from one to the next. */
    public static Route fromMap(Map<String, Object> map) {
        List<RouteStep> steps = new ArrayList<>();
        Object value = map.get("points");
        if (value instanceof Collection) {
            List<Point> points = new ArrayList<>();
            for (Object p : (Collection<?>) value) points.add(MapConversions.pointFromMap(p));
            double toEnd = 0;
            // Walks backwards so that each step's distance to the end builds up in one pass. For
            // points A, B, C with gaps 3 and 4, i = 1 builds B to C with id 2, distanceToEnd 4 and
            // isLast true, and i = 0 builds A to B with id 1 and distanceToEnd 7. Inserting at
            // index 0 restores forward order, and fewer than two points give no steps.
            for (int i = points.size() - 2; i >= 0; i--) {
                Point from = points.get(i), to = points.get(i + 1);
                // A missing floor-plan position at either end makes that step's distance 0, so
                // outdoor points add nothing to the totals.
                double d = from.getCartesianCoordinate() == null || to.getCartesianCoordinate() == null
                        ? 0 : from.getCartesianCoordinate().distanceTo(to.getCartesianCoordinate());
                toEnd += d;
                steps.add(0, new RouteStep.Builder().id(i + 1).from(from).to(to).distance(d)
                        .distanceToEnd(toEnd).isLast(i == points.size() - 2).build());
            }
        }
        // The rebuilt route keeps only its steps; request, indications, building and POI are left
        // at the Builder defaults.
        return new Builder().steps(steps).build();
    }

    public static class Builder {
        public DirectionsRequest request;
        public List<RouteStep> steps = new ArrayList<>();
        public List<Indication> indications = new ArrayList<>();
        public Building building;
        public List<Floor> buildingFloors = new ArrayList<>();
        public List<?> restrictions = new ArrayList<>();
        public Poi poiTo;
        /**
         * Taken when the Builder is created, not when build() runs.
         */
        public long timestamp = System.currentTimeMillis();

        public Builder request(DirectionsRequest v) { request = v; return this; }
        public Builder steps(List<RouteStep> v) { steps = v; return this; }
        public Builder indications(List<Indication> v) { indications = v; return this; }
        public Builder building(Building v) { building = v; return this; }
        public Builder buildingFloors(List<Floor> v) { buildingFloors = v; return this; }
        public Builder restrictions(List<?> v) { restrictions = v; return this; }
        public Builder poiTo(Poi v) { poiTo = v; return this; }

        public Route build() {
            return new Route(this);
        }
    }
}
