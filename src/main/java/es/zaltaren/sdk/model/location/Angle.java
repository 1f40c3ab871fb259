/*
 * Wraps a value in radians; the factories convert degrees on the way in, and degrees() converts
 * back.
 */
package es.zaltaren.sdk.model.location;

/**
 * An angle, kept in radians.
 */
public class Angle implements java.io.Serializable {
    public final double radians;

    private Angle(double radians) {
        this.radians = radians;
    }

    public static Angle fromRadians(double radians) {
        return new Angle(radians);
    }

    public static Angle fromDegrees(double degrees) {
        return new Angle(Math.toRadians(degrees));
    }

    public double radians() {
        return radians;
    }

    public double degrees() {
        return Math.toDegrees(radians);
    }

    /** @return the angle in radians, brought into [-pi, pi). */
    public double radiansMinusPiPi() {
        // Java's % keeps the sign of its left operand, so a negative remainder needs 2π added.
        // Example: -3π/2 gives -π/2, then 3π/2 after the correction, then π/2 after subtracting π.
        double r = (radians + Math.PI) % (2 * Math.PI);
        if (r < 0) r += 2 * Math.PI;
        return r - Math.PI;
    }

    @Override
    public boolean equals(Object o) {
        // Double.compare treats NaN as equal to itself and tells 0.0 apart from -0.0, which keeps
        // equals in step with Double.hashCode.
        return o instanceof Angle && Double.compare(radians, ((Angle) o).radians) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(radians);
    }
}
