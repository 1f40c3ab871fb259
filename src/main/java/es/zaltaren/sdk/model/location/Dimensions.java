/*
 * Holds the width and height of a building's plan in meters as a fixed value. Fields are compared
 * with Double.compare, so equal objects always share a hash code.
 */
package es.zaltaren.sdk.model.location;

/**
 * Width and height of a building's plan, in meters.
 */
public class Dimensions implements java.io.Serializable {
    public final double width;
    public final double height;

    public Dimensions(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Dimensions)) return false;
        Dimensions that = (Dimensions) o;
        return Double.compare(width, that.width) == 0 && Double.compare(height, that.height) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Double.hashCode(width) + Double.hashCode(height);
    }
}
