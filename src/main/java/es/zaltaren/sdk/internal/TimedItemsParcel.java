/*
 * Carries a timestamp and a list of ParcelItem across a Parcel: writeToParcel writes the long and
 * then the list, and CREATOR rebuilds an instance through the Parcel constructor.
 */
package es.zaltaren.sdk.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TimedItemsParcel implements Parcelable {
    
    public final long timestamp;
    public List<ParcelItem> items;
    
    public TimedItemsParcel(long timestamp, List<ParcelItem> items) {
        this.timestamp = timestamp;
        this.items = items;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(timestamp);
        // A null list is written as a marker and read back as null.
        dest.writeList(items);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TimedItemsParcel> CREATOR = new Creator<TimedItemsParcel>() {
        @Override
        public TimedItemsParcel createFromParcel(Parcel source) {
            return new TimedItemsParcel(source);
        }

        @Override
        public TimedItemsParcel[] newArray(int size) {
            return new TimedItemsParcel[size];
        }
    };

    /**
     * The timestamp and the item list are read back in the order they were written.
     */
    public TimedItemsParcel(Parcel in) {
        timestamp = in.readLong();
        // The ParcelItem class loader is used to recreate Parcelable elements of the list.
        items = in.readArrayList(ParcelItem.class.getClassLoader());
    }
}
