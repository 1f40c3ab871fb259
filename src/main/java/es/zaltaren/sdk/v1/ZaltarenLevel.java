/*
 * Wraps a Floor and adapts its string identifiers, date and map URL to the legacy integer and
 * string getters. Identifier parsing falls back to 0 when a value cannot be parsed. Equality,
 * hashing and parceling all go through the single floor field, which is written and read as a
 * Serializable.
 */
package es.zaltaren.sdk.v1;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.internal.DateFormats;
import es.zaltaren.sdk.model.cartography.Floor;

import java.util.Date;

/**
 * This class encapsulates information about an {@link Building}'s floor.
 *
 * @hide
 * @deprecated
 */
@Deprecated
public class ZaltarenLevel implements Parcelable {

    public Floor floor;

    public ZaltarenLevel() {
        this.floor = new Floor.Builder().build();
    }

    public ZaltarenLevel(Floor floor) {
        this.floor = floor;
    }

    public ZaltarenLevel(Parcel in) {
        this.floor = (Floor) in.readSerializable();
    }

    /**
     * Subtracts this level from the argument's level, so from level 1 to level 3 gives 2 and from
     * level 3 to level 1 gives -2.
     */
    public int distanceToLevel(ZaltarenLevel ZaltarenLevel) {
        return ZaltarenLevel.getLevel() - getLevel();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ZaltarenLevel level = (ZaltarenLevel) o;

        // Compares the wrapped floors null-safely: two null floors are equal, a null and a
        // non-null floor are not.
        if (this.floor != null) {
            return this.floor.equals(level.floor);
        }else if (level.floor == null){
            return true;
        }else {
            return false;
        }
    }

    public int getBuildingId() {
        try {
            // A non-numeric building identifier yields 0 instead of an exception.
            return Integer.valueOf(floor.getBuildingIdentifier());
        }catch (NumberFormatException e){
            return 0;
        }
    }

    /**
     * Get the level of this {@link ZaltarenLevel}.
     *
     * @return int representing the level.
     */
    public int getLevel() {
        return floor.getLevel();
    }

    public int getLevelId() {
        try {
            // "-1" and unparsable identifiers both map to 0, so "7" gives 7, while "-1" and "abc"
            // both give 0.
            if("-1".equals(floor.getIdentifier())){
                return 0;
            }else{
                return Integer.valueOf(floor.getIdentifier());
            }
        }catch (NumberFormatException e){
            return 0;
        }
    }

    public String getUpdated_at() {
        Date d = floor.getUpdatedAt();
        // Returns null rather than a formatted string when the floor has no update date.
        if (d == null) return null;
        return DateFormats.DATE_FORMAT.format(d);
    }

    public double getScale() {
        return floor.getScale();
    }

    public String getMap_url() {
        return floor.getMapUrl().getValue();
    }

    public String getMap_fileName() {
        // Returns the last term of the map URL, used as the file name, while getMap_url returns
        // the whole value.
        return floor.getMapUrl().getLastTerm();
    }

    public Floor getWrapped(){
        return this.floor;
    }

    @Override
    public int hashCode() {
        // Hashes only the floor, matching equals, so equal levels share a hash.
        return floor != null ? floor.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "ZaltarenLevel{" +
                "wrapped=" + floor +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the floor, which the Parcel constructor reads back as its one field.
        dest.writeSerializable(this.floor);
    }

    public static final Creator<ZaltarenLevel> CREATOR = new Creator<ZaltarenLevel>() {
        @Override
        public ZaltarenLevel createFromParcel(Parcel in) {
            return new ZaltarenLevel(in);
        }

        @Override
        public ZaltarenLevel[] newArray(int size) {
            return new ZaltarenLevel[size];
        }
    };

}
