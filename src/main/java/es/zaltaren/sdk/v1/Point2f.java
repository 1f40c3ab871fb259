package es.zaltaren.sdk.v1;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class can be used to represent a point in 2D.
 */
@Deprecated
public class Point2f implements Parcelable{

    public double x;
    public double y;

    /**
     * A deprecated 2D point with double coordinates that can be sent through a Parcel.
     */
    public Point2f(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public Point2f() {
        this.x = 0.0d;
        this.y = 0.0d;
    }

    public Point2f(Parcel in) {
        x = in.readDouble();
        y = in.readDouble();
    }

    /**
     * Gets the x attribute.
     *
     * @return Returns x double given location.
     */
    public double getX() {
        return x;
    }

    /**
     * Gets the y attribute.
     *
     * @return Returns y double of given location.
     */
    public double getY() {
        return y;
    }

    /**
     * Sets the x and y attributes.
     *
     * @param x Double representing x location attribute.
     * @param y Double representing y location attribute.
     */
    public final void set(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Gets the distance between two points.
     *
     * @param pointB Point to calculate the distance to.
     * @return Returns float with the distance.
     */
    public static float dist(Point2f pointA, Point2f pointB) {
        // Euclidean distance narrowed to float; for (0,0) and (3,4) it returns 5.0.
        return (float) Math.sqrt(Math.pow(pointA.getX() - pointB.getX(), 2) + Math.pow(pointA.getY() - pointB.getY(), 2));
    }

    /**
     * Gets the distance to another point2f.
     *
     * @param other Point to calculate the distance to.
     * @return Returns float with the distance.
     */
    public float distanceTo(Point2f other) {
        return dist(this, other);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Point2f point2f = (Point2f) o;

        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which keeps
        // equals consistent with hashCode.
        if (Double.compare(point2f.x, x) != 0) return false;
        if (Double.compare(point2f.y, y) != 0) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result;
        // Folds the 64-bit pattern of each double into 32 bits by XOR of its halves, the same mix
        // Double.hashCode uses.
        long longX = Double.doubleToLongBits(x);
        result = (int) (longX ^ (longX >>> 32));
        result = 31 * result + (int) (Double.doubleToLongBits(y) ^ (Double.doubleToLongBits(y) >>> 32));

        return result;
    }

    @Override
    public String toString() {
        return "Point2f{" +
                " x=" + x +
                ", y=" + y +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // x is written before y, the order the Parcel constructor reads them.
        dest.writeDouble(x);
        dest.writeDouble(y);
    }

    public static final Creator<Point2f> CREATOR = new Creator<Point2f>() {
        public Point2f createFromParcel(Parcel parcel) {
            return new Point2f(parcel);
        }
        public Point2f[] newArray(int size) {
            return new Point2f[size];
        }
    };

}
