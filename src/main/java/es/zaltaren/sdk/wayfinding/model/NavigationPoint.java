/*
 * Describes a point on a map floor with latitude, longitude, a floor identifier and an optional
 * navigation name. The Builder takes the three required values in its constructor and the name
 * through a setter. build copies all four into a NavigationPoint. toMap writes each coordinate
 * under two key spellings, and the Parcel round trip uses one fixed order: latitude, longitude,
 * floor, name.
 */
package es.zaltaren.sdk.wayfinding.model;

import kotlin.Pair;

import kotlin.collections.MapsKt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.model.MapperInterface;

import java.util.Map;

public final class NavigationPoint implements MapperInterface, Parcelable {

    public static final class Builder {
        public final String floorIdentifier;
        public final double latitude;
        public final double longitude;
        public String navigationName;

        /**
         * Only the floor is null-checked; latitude and longitude are stored as given with no range
         * check.
         */
        public Builder(double latitude, double longitude, String floorIdentifier) {
            Intrinsics.checkNotNullParameter(floorIdentifier, "floorIdentifier");
            this.latitude = latitude;
            this.longitude = longitude;
            this.floorIdentifier = floorIdentifier;
        }

        /**
         * The setter rejects null, so the name is null only when it was never set.
         */
        public final Builder setNavigationName(String navigationName) {
            Intrinsics.checkNotNullParameter(navigationName, "navigationName");
            this.navigationName = navigationName;
            return this;
        }

        public final String getNavigationName() {
            return this.navigationName;
        }

        public final String getFloorIdentifier() {
            return this.floorIdentifier;
        }

        public final double getLatitude() {
            return this.latitude;
        }

        public final double getLongitude() {
            return this.longitude;
        }

        public final NavigationPoint build() {
            return new NavigationPoint(this, null);
        }

    }

    public static final class CREATOR implements Creator<NavigationPoint> {
        public CREATOR() {}

        // The marker argument is ignored; it only selects this overload.
        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }

        public NavigationPoint createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new NavigationPoint(parcel);
        }

        public NavigationPoint[] newArray(int i) {
            return new NavigationPoint[i];
        }

    }

    public static final CREATOR CREATOR = new CREATOR(null);

    public String floorIdentifier;
    public double latitude;
    public double longitude;
    public String navigationName;

    /**
     * Copies values out of the builder; navigationName stays null if the builder never set it.
     */
    public NavigationPoint(Builder builder) {
        this.latitude = builder.getLatitude();
        this.longitude = builder.getLongitude();
        this.floorIdentifier = builder.getFloorIdentifier();
        this.navigationName = builder.getNavigationName();
    }

    // The marker argument is ignored; it only selects this overload.
    public NavigationPoint(Builder builder, DefaultConstructorMarker marker) {
        this(builder);
    }

    public NavigationPoint(Parcel parcel) {
        this(readBuilder(parcel));
    }

    /**
     * Java evaluates arguments left to right, so the first readDouble is latitude and the second
     * longitude, matching writeToParcel. A null floor string is replaced with an empty string so
     * the builder's non-null check passes.
     */
    private static Builder readBuilder(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");

        String floorIdentifier;
        Builder builder = new Builder(parcel.readDouble(), parcel.readDouble(),
                (floorIdentifier = parcel.readString()) == null ? "" : floorIdentifier);
        // A null name is skipped because the setter would throw on it, which leaves the name unset
        // as it was before writing.
        String navigationName = parcel.readString();
        if (navigationName != null) {
            builder.setNavigationName(navigationName);
        }

        return builder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NavigationPoint)) {
            return false;
        }

        // Coordinates are compared with ==, so a NaN coordinate makes a point unequal to a
        // separate copy of itself; strings are compared with equals, treating null as equal to
        // null.
        return this.latitude == ((NavigationPoint) other).latitude &&
                this.longitude == ((NavigationPoint) other).longitude &&
                Intrinsics.areEqual(this.floorIdentifier, ((NavigationPoint) other).floorIdentifier) &&
                Intrinsics.areEqual(this.navigationName, ((NavigationPoint) other).navigationName);
    }

    public final String getFloorIdentifier() {
        return this.floorIdentifier;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }

    public final String getNavigationName() {
        return this.navigationName;
    }

    /**
     * Folds the four fields with a multiplier of 31, and the last multiply happens before the name
     * is added. With latitude and longitude both 0.0 the hash is floorHash * 31 + nameHash, and a
     * null name adds 0.
     */
    public int hashCode() {
        int result = Double.hashCode(this.latitude);
        result = (result * 31) + Double.hashCode(this.longitude);
        // Reads floorIdentifier without a null check; the builder and the Parcel path both supply
        // a non-null floor.
        result = (result * 31 + this.floorIdentifier.hashCode()) * 31;
        String str = this.navigationName;
        result = result + (str == null ? 0 : str.hashCode());
        return result;
    }

    /**
     * Each coordinate appears twice, under lat/lng and latitude/longitude, so the map has five
     * entries, or six when a navigation name is set.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> dict = MapsKt.mutableMapOf(
                new Pair("lat", Double.valueOf(this.latitude)),
                new Pair("lng", Double.valueOf(this.longitude)),
                new Pair("latitude", Double.valueOf(this.latitude)),
                new Pair("longitude", Double.valueOf(this.longitude)),
                new Pair("floorIdentifier", this.floorIdentifier));
        String navigationName = this.navigationName;
        if (navigationName == null) {
            return dict;
        }
        dict.put("navigationName", navigationName);
        return dict;
    }

    /**
     * The write order must stay the same as the read order in readBuilder: latitude, longitude,
     * floor, then name.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeDouble(this.latitude);
        parcel.writeDouble(this.longitude);
        parcel.writeString(this.floorIdentifier);
        parcel.writeString(this.navigationName);
    }
}
