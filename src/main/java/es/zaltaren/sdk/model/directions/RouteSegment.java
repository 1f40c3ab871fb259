/*
 * Holds one floor's share of a route: a floor identifier and the points on it. create returns an
 * anonymous subclass of RouteSegmentValue, so that class must itself be a RouteSegment for the
 * return to compile.
 */
package es.zaltaren.sdk.model.directions;

import es.zaltaren.sdk.internal.RouteSegmentValue;
import es.zaltaren.sdk.model.cartography.Point;

import java.util.List;

/**
 * The part of a route's points that lies on one floor.
 */
public abstract class RouteSegment {

    public abstract String getFloorIdentifier();

    public abstract List<Point> getPoints();

    public static RouteSegment create(String floorIdentifier, List<Point> points) {
        return new RouteSegmentValue(floorIdentifier, points) {
        };
    }
}
