/*
 * Projects a point onto a segment using the projection parameter, clamped to the segment's ends.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.location.CartesianCoordinate;

/**
 * Plane geometry on cartesian coordinates.
 */
public final class Geometry {

    /** @return the point of the segment from a to b that is closest to p. */
    public static CartesianCoordinate closestPointOnSegment(CartesianCoordinate a, CartesianCoordinate b,
                                                            CartesianCoordinate p) {
        double dx = b.getX() - a.getX(), dy = b.getY() - a.getY();
        double length2 = dx * dx + dy * dy;
        // A zero-length segment would make the division below divide by zero, so a is returned.
        if (length2 == 0) {
            return a;
        }
        // t places the projection of p as a fraction of a to b: a=(0,0), b=(4,0), p=(1,3) gives
        // t=4/16=0.25 and the point (1,0).
        double t = ((p.getX() - a.getX()) * dx + (p.getY() - a.getY()) * dy) / length2;
        if (t <= 0) {
            return a;
        }
        if (t >= 1) {
            return b;
        }
        return new CartesianCoordinate(a.getX() + t * dx, a.getY() + t * dy);
    }
}
