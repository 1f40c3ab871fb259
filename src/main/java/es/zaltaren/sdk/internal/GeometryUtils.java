package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.location.CartesianCoordinate;

public class GeometryUtils {

    /**
     * Returns the Euclidean distance between two cartesian coordinates (2D).
     *
     * @param point1 first point
     * @param point2 second point
     *
     * @return Euclidean distance between two cartesian coordinates
     * using cartesian coordinates (and expecting the scale to be
     * already applied).
     */
    public static double distance(CartesianCoordinate point1, CartesianCoordinate point2) {
        // Only X and Y are used. For example, (0,0) to (3,4) gives 5.
        return Math.sqrt(Math.pow(point1.getX() - point2.getX(), 2) + Math.pow(
                point1.getY() - point2.getY(), 2));
    }

    /**
     * This method computes closest point of another point in map coordinates.
     *
     * @param point1 Start of the segment (cartesian coordinate)
     * @param point2 End of the segment (cartesian coordinate)
     * @param point3 Other point (cartesian coordinate)
     * @return Closest point situated inside a segment.
     */
    public static <T extends CartesianCoordinate> CartesianCoordinate closestPointOnSegment(T point1, T point2, T point3) {

        // Normalize values
        if (point2.getX() < point1.getX() || (point2.getX() == point1.getX() &&
                point2.getY() < point1.getY())) {
            // Orders the endpoints by x, then y, so both input orders give the same projection.
            T aux = point1;
            point1 = point2;
            point2 = aux;
        }
        //Compute the squared length of the segment
        final double segmentLength = Math.pow(point1.getX() - point2.getX(), 2) + Math.pow(
                point1.getY() - point2.getY(), 2);
        // A zero-length segment would divide by zero below, so its single point is returned
        // instead.
        if (segmentLength == 0.0) {
            return point1;
        }

        // Compute the projection between the two lines (point | coordinate) and the segment
        final double projection = Math.max(0, Math.min(1,
                ((point3.getX() - point1.getX()) * (point2.getX() - point1.getX()) + (point3.getY() -
                        point1.getY()) * (point2.getY() - point1.getY())) /
                        segmentLength));

        // Compute point correspondiente a la proyección
        if (projection == 0.0) {
            // At the ends the endpoint object itself is returned. Elsewhere a new
            // CartesianCoordinate is built.
            return point1;
        } else if (projection == 1.0) {
            return point2;
        }

        // Compute the real projection
        return new CartesianCoordinate(point1.getX() +
                        projection * (point2.getX() - point1.getX()),
                point1.getY() + projection * (point2.getY() - point1.getY()));
    }
}
