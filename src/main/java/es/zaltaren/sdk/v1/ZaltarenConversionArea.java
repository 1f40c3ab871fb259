/*
 * Holds four corner points and a floor id, and carries them between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must keep the same field order: topLeft,
 * topRight, bottomLeft, bottomRight, then floorId. A Parcel is read back strictly in the order it
 * was written, so any mismatch shifts every later value.
 */
package es.zaltaren.sdk.v1;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The four corners of an event's conversion area on one floor.
 */
@Deprecated
public class ZaltarenConversionArea implements Parcelable {

    public final Point2f topLeft;
    public final Point2f topRight;
    public final Point2f bottomLeft;
    public final Point2f bottomRight;
    public final int floorId;

    public ZaltarenConversionArea(Point2f topLeft, Point2f topRight, Point2f bottomLeft, Point2f bottomRight, int floorId) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
        this.floorId = floorId;
    }

    /**
     * Reached through CREATOR. Each corner is read with Point2f's class loader so the nested
     * Parcelable can be rebuilt.
     */
    protected ZaltarenConversionArea(Parcel in) {
        topLeft = in.readParcelable(Point2f.class.getClassLoader());
        topRight = in.readParcelable(Point2f.class.getClassLoader());
        bottomLeft = in.readParcelable(Point2f.class.getClassLoader());
        bottomRight = in.readParcelable(Point2f.class.getClassLoader());
        floorId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(topLeft, flags);
        dest.writeParcelable(topRight, flags);
        dest.writeParcelable(bottomLeft, flags);
        dest.writeParcelable(bottomRight, flags);
        dest.writeInt(floorId);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the area writes no file descriptors into the Parcel.
        return 0;
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild single areas and arrays
     * from a Parcel.
     */
    public static final Creator<ZaltarenConversionArea> CREATOR = new Creator<ZaltarenConversionArea>() {
        @Override
        public ZaltarenConversionArea createFromParcel(Parcel in) {
            return new ZaltarenConversionArea(in);
        }

        @Override
        public ZaltarenConversionArea[] newArray(int size) {
            return new ZaltarenConversionArea[size];
        }
    };
}
