/*
 * Describes one leg of a route, from one point to the next, with its own length, the length left
 * to the goal and, when known, the length to the next change of floor. Instances are filled
 * through the public-field Builder and then read through the RouteEdge getters, and no field
 * changes after construction.
 */
package es.zaltaren.sdk.model.directions;

import es.zaltaren.sdk.internal.RouteEdge;
import es.zaltaren.sdk.model.cartography.Point;

/**
 * A straight leg of a route, between two points of the building's path graph.
 */
public class RouteStep implements RouteEdge<Point> {
    public final int id;
    public final Point from;
    public final Point to;
    public final boolean isLast;
    public final double distance;
    public final double distanceToGoal;
    /**
     * Null when no floor change lies ahead; read it through getDistanceToFloorChange, which turns
     * null into positive infinity.
     */
    public final Double distanceToFloorChange;

    public RouteStep(Builder b) {
        this.id = b.id;
        this.from = b.from;
        // A step with no end (the goal's, as RouteStepsBuilder starts) ends where it starts.
        this.to = b.to != null ? b.to : b.from;
        this.isLast = b.isLast;
        this.distance = b.distance;
        // The builder calls this value distanceToEnd; both name the distance still to go to the
        // goal.
        this.distanceToGoal = b.distanceToEnd;
        this.distanceToFloorChange = b.distanceToFloorChange;
    }

    public int getId() { return id; }
    public Point getFrom() { return from; }
    public Point getTo() { return to; }
    public boolean isLast() { return isLast; }
    public double getDistance() { return distance; }
    public double getDistanceToGoal() { return distanceToGoal; }
    /** @return the distance to the next change of floor, infinite when no change lies ahead. */
    public Double getDistanceToFloorChange() {
        return distanceToFloorChange != null ? distanceToFloorChange : Double.POSITIVE_INFINITY;
    }

    /** @return true when the step goes to another floor. */
    public boolean hasFloorChange() {
        // False when from or its floor identifier is null. The constructor puts from in place of a
        // missing to, so to is null only when from is null too. Example: from on floor "1" and to
        // on floor "2" gives true, and both on "1" gives false.
        return from != null && to != null && from.getFloorIdentifier() != null
                && !from.getFloorIdentifier().equals(to.getFloorIdentifier());
    }

    @Override
    public String toString() {
        return "RouteStep{id=" + id + ", from=" + from + ", to=" + to + ", distance=" + distance + "}";
    }

    public static class Builder {
        public int id;
        public Point from;
        public Point to;
        public boolean isLast;
        public double distance;
        public double distanceToEnd;
        public Double distanceToFloorChange;

        public Builder id(int v) { id = v; return this; }
        public Builder from(Point v) { from = v; return this; }
        public Builder to(Point v) { to = v; return this; }
        public Builder isLast(boolean v) { isLast = v; return this; }
        public Builder distance(double v) { distance = v; return this; }
        public Builder distanceToEnd(double v) { distanceToEnd = v; return this; }
        public Builder distanceToFloorChange(Double v) { distanceToFloorChange = v; return this; }

        public RouteStep build() {
            return new RouteStep(this);
        }
    }
}
