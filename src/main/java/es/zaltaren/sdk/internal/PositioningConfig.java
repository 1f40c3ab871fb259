/*
 * Parcelable holder of a positioning configuration: identifier, tags, label, a CalibrationModel
 * source and a PositioningMode. writeToParcel and RequestCreator.createFromParcel must use the
 * same order, because Parcel reads are positional and any mismatch shifts every later field. The
 * order is identifier, tags, label, source, then the mode's ordinal.
 */
package es.zaltaren.sdk.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class PositioningConfig implements Parcelable {
    public final String identifier;
    public final CalibrationModel source;
    public final PositioningMode mode;
    public final String label;
    public String[] tags;

    public PositioningConfig(String identifier,
                             String[] tags,
                             String label,
                             CalibrationModel source,
                             PositioningMode mode) {

        this.identifier = identifier;
        this.tags = tags;
        this.label = label;
        this.source = source;
        this.mode = mode;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(identifier);
        parcel.writeStringArray(tags);
        parcel.writeString(label);
        parcel.writeParcelable(source, i);
        // The mode is stored by ordinal, so reordering PositioningMode constants changes how
        // parcels written earlier decode; a null mode throws NullPointerException here.
        parcel.writeInt(mode.ordinal());
    }



    public static final RequestCreator CREATOR = new RequestCreator();

    public static final class RequestCreator implements Parcelable.Creator {


        @Override
        public Object createFromParcel(Parcel parcel) {
            return new PositioningConfig(
                    parcel.readString(),
                    parcel.createStringArray(),
                    parcel.readString(),
                    (CalibrationModel) parcel.readParcelable(CalibrationModel.class.getClassLoader()),
                    (PositioningMode) PositioningMode.values()[parcel.readInt()]
            );
        }

        @Override
        public Object[] newArray(int i) {
            return new PositioningConfig[i];
        }
    }
}
