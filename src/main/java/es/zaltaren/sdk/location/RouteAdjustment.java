package es.zaltaren.sdk.location;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * Tuning for adjusting positions to a route. All three fields are boxed and may be null. In the
 * parcel, each value is preceded by a byte that records whether it was null.
 */
public class RouteAdjustment implements Parcelable {

    public Boolean useRouteAdjustment;
    public Float distanceThreshold;
    public Float angleDifferenceThreshold;

    public RouteAdjustment(Builder builder) {
        this.useRouteAdjustment = builder.useRouteAdjustment;
        this.distanceThreshold = builder.distanceThreshold;
        this.angleDifferenceThreshold = builder.angleDifferenceThreshold;
    }

    public static final Parcelable.Creator<RouteAdjustment> CREATOR = new Parcelable.Creator<RouteAdjustment>() {
        @Override
        public RouteAdjustment createFromParcel(Parcel in) {
            return new RouteAdjustment(in);
        }

        @Override
        public RouteAdjustment[] newArray(int size) {
            return new RouteAdjustment[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public RouteAdjustment(Parcel in) {
        byte tmpUseRouteAdjustment = in.readByte();
        // Three-state byte: 0 means null and 1 means true. Any other value, which writeToParcel
        // writes as 2, is read as false.
        useRouteAdjustment = tmpUseRouteAdjustment == 0 ? null : tmpUseRouteAdjustment == 1;
        // A 0 marker means no float follows, so the reader must not consume one.
        if (in.readByte() == 0) {
            distanceThreshold = null;
        } else {
            distanceThreshold = in.readFloat();
        }
        if (in.readByte() == 0) {
            angleDifferenceThreshold = null;
        } else {
            angleDifferenceThreshold = in.readFloat();
        }
    }

    /**
     * Leaves both thresholds null.
     */
    public RouteAdjustment(Boolean useRouteAdjustment) {
        this.useRouteAdjustment = useRouteAdjustment;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RouteAdjustment that = (RouteAdjustment) o;

        // Objects.equals accepts null fields, so this works on partly set instances.
        if (!Objects.equals(useRouteAdjustment, that.useRouteAdjustment)) return false;
        if (!Objects.equals(distanceThreshold, that.distanceThreshold)) return false;
        return Objects.equals(angleDifferenceThreshold, that.angleDifferenceThreshold);
    }

    /**
     * Getter for the correspondent property
     *
     * @return the correspondent value if it was previously set
     */
    public Float getAngleDifferenceThreshold() {
        return angleDifferenceThreshold;
    }

    /**
     * Getter for the correspondent property
     *
     * @return the correspondent value if it was previously set
     */
    public Float getDistanceThreshold() {
        return distanceThreshold;
    }


    @Override
    public int hashCode() {
        // Objects.hash accepts null fields, so this works on partly set instances.
        return Objects.hash(useRouteAdjustment, distanceThreshold, angleDifferenceThreshold);
    }

    @Override
    public String toString() {
        return "RouteAdjustment{" +
                "useRouteAdjustment=" + useRouteAdjustment +
                ", distanceThreshold=" + distanceThreshold +
                ", angleDifferenceThreshold=" + angleDifferenceThreshold +
                '}';
    }

    /**
     * Getter for the correspondent property
     *
     * @return the correspondent value if it was previously set
     */
    public Boolean useRouteAdjustment() {
        return useRouteAdjustment;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order and markers must match the Parcel constructor: the flag byte comes first, then a
        // presence byte and an optional float for each threshold.
        dest.writeByte((byte) (useRouteAdjustment == null ? 0 : useRouteAdjustment ? 1 : 2));
        if (distanceThreshold == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeFloat(distanceThreshold);
        }
        if (angleDifferenceThreshold == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeFloat(angleDifferenceThreshold);
        }
    }

    /**
     * Builder to create a {@link RouteAdjustment}.
     */
    public static final class Builder {
        public Boolean useRouteAdjustment;
        public Float distanceThreshold;
        public Float angleDifferenceThreshold;

        /**
         * Empty builder
         */
        public Builder() {
            //EMPTY BUILDER
        }

        /**
         * Creates a builder, from an existing object and copying the values to it.
         *
         * @param prototype to copy the values
         */
        public Builder(RouteAdjustment prototype) {
            // A null prototype gives an empty builder, the same as using the no-argument
            // constructor.
            if (prototype != null) {
                this.useRouteAdjustment = prototype.useRouteAdjustment();
                this.distanceThreshold = prototype.getDistanceThreshold();
                this.angleDifferenceThreshold = prototype.getAngleDifferenceThreshold();
            }
        }

        /**
         * Setter of the correspondent property
         *
         * @param newAngleDifferenceThreshold is the [value] to be set
         * @return the modified builder
         */
        public Builder angleDifferenceThreshold(Float newAngleDifferenceThreshold) {
            this.angleDifferenceThreshold = newAngleDifferenceThreshold;
            return this;
        }

        /**
         * Setter of the correspondent property
         *
         * @param newDistanceThreshold is the [value] to be set
         * @return the modified builder
         */
        public Builder distanceThreshold(Float newDistanceThreshold) {
            this.distanceThreshold = newDistanceThreshold;
            return this;
        }

        /**
         * Setter of the correspondent property
         *
         * @param newUseRouteAdjustment is the [value] to be set
         * @return the modified builder
         */
        public Builder useRouteAdjustment(Boolean newUseRouteAdjustment) {
            this.useRouteAdjustment = newUseRouteAdjustment;
            return this;
        }

        /**
         * Builds the corresponding RouteAdjustment.
         *
         * @return the built RouteAdjustment
         */
        public RouteAdjustment build() {
            RouteAdjustment m = new RouteAdjustment(this);
            return m;
        }
    }
}
