/*
 * Immutable 2D point with hand-written toString, hashCode and equals over x and y.
 */
package es.zaltaren.sdk.internal;

public final class RoomCartesianCoordinate {

    public final double x;
    public final double y;

    public RoomCartesianCoordinate(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "RoomCartesianCoordinate(x=" + this.x + ", y=" + this.y + ")";
    }

    @Override
    public int hashCode() {
        // Computes 31 * hash(x) + hash(y). This stays consistent with equals because both use
        // Double's bit-pattern comparison.
        int result = Double.hashCode(this.x);
        result = result * 31 + Double.hashCode(this.y);
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof RoomCartesianCoordinate)) {
                return false;
            }

            RoomCartesianCoordinate coordinate = (RoomCartesianCoordinate) other;
            // Double.equals compares bit patterns, so NaN equals NaN while 0.0 and -0.0 differ,
            // unlike ==.
            if (!Double.valueOf(this.x).equals(coordinate.x)) {
                return false;
            }

            if (!Double.valueOf(this.y).equals(coordinate.y)) {
                return false;
            }
        }

        return true;
    }
}
