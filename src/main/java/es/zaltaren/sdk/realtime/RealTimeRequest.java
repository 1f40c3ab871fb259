/*
 * Carries the settings for a real-time request: the Building and a poll interval in milliseconds.
 * Instances normally come from Builder.build, which rejects a null building and any poll time
 * under Builder.minPollTime. Instances rebuilt from a Parcel skip those checks. writeToParcel and
 * the Parcel constructor must keep the same field order, building first and pollTime second.
 */
package es.zaltaren.sdk.realtime;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.model.cartography.Building;

public class RealTimeRequest implements Parcelable {

    public Building building;
    public int pollTime;

    /**
     * Reads fields in the order writeToParcel writes them. A request made this way is not
     * validated the way Builder.build validates one.
     */
    public RealTimeRequest(Parcel in) {
        this.building = in.readParcelable(Building.class.getClassLoader());
        this.pollTime = in.readInt();
    }

    /**
     * Copies the builder's fields as they are; validation happens afterwards in Builder.build.
     */
    public RealTimeRequest(Builder builder) {
        this.building = Builder.buildingOf(builder);
        this.pollTime = Builder.pollTimeOf(builder);
    }

    public static Building buildingOfRequest(RealTimeRequest request) {
        return request.building;
    }

    public static int pollTimeOfRequest(RealTimeRequest request) {
        return request.pollTime;
    }

    public int getPollTime() {
        return pollTime;
    }

    public Building getBuilding() {
        return building;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RealTimeRequest request = (RealTimeRequest) o;

        // Compares the int first, then defers to Building.equals for the building.
        if (pollTime != request.pollTime) return false;
        return building.equals(request.building);

    }

    @Override
    public int hashCode() {
        int result = building.hashCode();
        // Combines the same two fields that equals compares, using the usual 31 multiplier.
        result = 31 * result + pollTime;
        return result;
    }

    @Override
    public String toString() {
        return "RealTimeRequest{" +
                "building=" + building +
                ", pollTime=" + pollTime +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable((Parcelable) building, flags);
        dest.writeInt(pollTime);
    }

    public static final Creator<RealTimeRequest> CREATOR = new Creator<RealTimeRequest>() {
        public RealTimeRequest createFromParcel(Parcel parcel) {
            return new RealTimeRequest(parcel);
        }
        public RealTimeRequest[] newArray(int size) {
            return new RealTimeRequest[size];
        }
    };

    public static final class Builder {

        public Building building;
        public int pollTime = 3000;
        public int minPollTime = 3000;


        public Builder() { }

        /**
         * Seeds a builder from an existing request so one field can be changed and the result
         * rebuilt. minPollTime keeps its default of 3000.
         */
        public Builder(RealTimeRequest request){
            building = RealTimeRequest.buildingOfRequest(request);
            pollTime = RealTimeRequest.pollTimeOfRequest(request);
        }

        public static Building buildingOf(Builder builder) {
            return builder.building;
        }

        public static int pollTimeOf(Builder builder) {
            return builder.pollTime;
        }

        public Builder building(Building building) {
            this.building = building;
            return this;
        }

        public Builder pollTimeMs(int pollTime) {
            this.pollTime = pollTime;
            return this;
        }

        public RealTimeRequest build() {
            RealTimeRequest request = new RealTimeRequest(this);
            // The checks run on the already built request. With the default minPollTime of 3000,
            // pollTimeMs(1000) throws here, while 3000 or more is accepted.
            if (request.building== null) {
                throw new IllegalArgumentException("building cannot be null");
            }
            if (request.pollTime < minPollTime) {
                throw new IllegalArgumentException("poll time cannot be less than " +
                        minPollTime + " milliseconds");
            }
            return request;
        }
    }
}
