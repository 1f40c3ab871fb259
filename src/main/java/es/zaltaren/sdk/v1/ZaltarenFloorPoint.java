package es.zaltaren.sdk.v1;

import android.os.Parcel;

/**
 * <p>
 * This class represents an {@link Point2f} that is contained in a
 * {@link es.zaltaren.sdk.v1.ZaltarenLevel}.
 * </p>
 *
 * @hide
 * @deprecated
 */
@Deprecated
public class ZaltarenFloorPoint extends Point2f {

    public final int floor;

    /**
     * Create a new {@link ZaltarenFloorPoint}
     *
     * @param x         double The x coordinate of the {@link ZaltarenFloorPoint}
     * @param y         double The y coordinate of the {@link ZaltarenFloorPoint}
     * @param floorId int The numeric floor id of the f the {@link ZaltarenFloorPoint}
     */
    public ZaltarenFloorPoint(double x, double y, int floorId) {
        super(x, y);
        this.floor = floorId;
    }

    /**
     * Create a new {@link ZaltarenFloorPoint}
     *
     * @param x         float The x coordinate of the {@link ZaltarenFloorPoint}
     * @param y         float The y coordinate of the {@link ZaltarenFloorPoint}
     * @param floor int The numeric floor id of the f the {@link ZaltarenFloorPoint}
     */
    public ZaltarenFloorPoint(float x, float y, int floor) {
        super(x, y);
        this.floor = floor;
    }

    public ZaltarenFloorPoint(Parcel in) {
        // The parent reads x and y first, so the floor int has to be read after them, matching
        // writeToParcel.
        super(in);
        this.floor = in.readInt();
    }

    public static final Creator<ZaltarenFloorPoint> CREATOR = new Creator<ZaltarenFloorPoint>() {
        @Override
        public ZaltarenFloorPoint createFromParcel(Parcel in) {
            return new ZaltarenFloorPoint(in);
        }

        @Override
        public ZaltarenFloorPoint[] newArray(int size) {
            return new ZaltarenFloorPoint[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int arg1) {
        // The parent fields must be written before the floor to keep the order the Parcel
        // constructor reads.
        super.writeToParcel(parcel, arg1);
        parcel.writeInt(this.floor);
    }

    /**
     * Get the floor as a numeric id of this {@link Point2f}
     *
     * @return The floor id of this {@link Point2f}
     *
     */
    public int getFloor() {
        return floor;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Equality is checked in the parent first, so the coordinates are compared before the
        // floor.
        if (!super.equals(o)) return false;

        ZaltarenFloorPoint that = (ZaltarenFloorPoint) o;

        return floor == that.floor;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Folds the floor into the parent hash, so points that differ only by floor usually hash
        // differently.
        result = 31 * result + floor;
        return result;
    }

    @Override
    public String toString() {
        return "ZaltarenFloorPoint{" +
                "x=" + x +
                ", y=" + y +
                ", floorId=" + floor +
                '}';
    }
}
