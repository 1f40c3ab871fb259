/*
 * Route segment value built from a floor identifier and a list of points, with equality, hashing
 * and text all derived from those two fields.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.directions.RouteSegment;

import java.util.List;

public abstract class RouteSegmentValue extends RouteSegment {
    public final String floorIdentifier;
    public final List<Point> points;

    /**
     * Both arguments are required, and a null one throws a NullPointerException naming the field,
     * so the methods below never see null fields.
     */
    public RouteSegmentValue(String str, List<Point> list) {
        if (str == null) {
            throw new NullPointerException("Null floorIdentifier");
        } else {
            this.floorIdentifier = str;
            if (list != null) {
                this.points = list;
            } else {
                throw new NullPointerException("Null points");
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Any RouteSegment is accepted and compared through its getters, so a different subclass
        // with the same floor and points counts as equal.
        if (obj instanceof RouteSegment) {
            RouteSegment routeSegment = (RouteSegment) obj;
            if (this.floorIdentifier.equals(routeSegment.getFloorIdentifier()) && this.points.equals(routeSegment.getPoints())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getFloorIdentifier() {
        return this.floorIdentifier;
    }

    @Override
    public List<Point> getPoints() {
        return this.points;
    }

    @Override
    public int hashCode() {
        // Mixes the two field hashes with the constant 1000003, so equal floor and points always
        // give equal hashes, as equals requires.
        return ((this.floorIdentifier.hashCode() ^ 1000003) * 1000003) ^ this.points.hashCode();
    }

    @Override
    public String toString() {
        return "RouteSegment{floorIdentifier=" + this.floorIdentifier + ", points=" + this.points + "}";
    }
}
