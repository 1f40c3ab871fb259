/*
 * Holds an x, y pair in meters on a building's plan, with value equality and a straight-line
 * distance.
 */
package es.zaltaren.sdk.model.location;

/**
 * A position on a building's plan, in meters from its origin.
 */
public class CartesianCoordinate implements java.io.Serializable {
    public final double x;
    public final double y;

    public CartesianCoordinate(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    /** @return the straight distance, in meters, to another coordinate. */
    public double distanceTo(CartesianCoordinate other) {
        // Math.hypot takes the root of the summed squares without overflowing in between; from (0,
        // 0) to (3, 4) it gives 5.
        return Math.hypot(x - other.x, y - other.y);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CartesianCoordinate)) return false;
        CartesianCoordinate that = (CartesianCoordinate) o;
        // Double.compare keeps equals consistent with hashCode, including for NaN and -0.0.
        return Double.compare(x, that.x) == 0 && Double.compare(y, that.y) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Double.hashCode(x) + Double.hashCode(y);
    }

    @Override
    public String toString() {
        return "CartesianCoordinate{x=" + x + ", y=" + y + "}";
    }
}
