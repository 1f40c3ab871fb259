/*
 * Holds two tag lists, included and excluded, that are set through a mutable Builder and then
 * turned into a two-key map or written to and read back from an Android Parcel. Builder setters
 * swap in whole lists, and build hands the builder to the constructor, which keeps the same list
 * objects. The Parcel round trip depends on writeToParcel and readBuilder using one fixed order:
 * included first, then excluded. equals and hashCode compare the list contents in order.
 */
package es.zaltaren.sdk.wayfinding.model;

import kotlin.Pair;

import kotlin.collections.MapsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.model.MapperInterface;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MapViewDirectionsOptions implements MapperInterface, Parcelable {

    public static final class Builder {
        /**
         * Both lists start empty, so a builder used without any setter yields empty lists rather
         * than null.
         */
        public List<String> includedTags = new ArrayList<>();
        public List<String> excludedTags = new ArrayList<>();

        public final Builder setIncludedTags(List<String> includedTags) {
            Intrinsics.checkNotNullParameter(includedTags, "includedTags");
            // Stores the caller's list itself, not a copy, so later changes by the caller show up
            // here and in any options built from this builder.
            this.includedTags = includedTags;
            return this;
        }

        public final Builder setExcludedTags(List<String> excludedTags) {
            Intrinsics.checkNotNullParameter(excludedTags, "excludedTags");
            this.excludedTags = excludedTags;
            return this;
        }

        public final List<String> getIncludedTags() {
            return this.includedTags;
        }

        public final List<String> getExcludedTags() {
            return this.excludedTags;
        }

        public final MapViewDirectionsOptions build() {
            return new MapViewDirectionsOptions(this, null);
        }
    }

    /**
     * Android finds the static CREATOR field to rebuild instances from a Parcel; newArray only
     * allocates an array of nulls of the requested size.
     */
    public static final class CREATOR implements Creator<MapViewDirectionsOptions> {
        public CREATOR() {
        }

        // The marker argument is ignored; it only selects this overload.
        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }

        public MapViewDirectionsOptions createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new MapViewDirectionsOptions(parcel);
        }

        public MapViewDirectionsOptions[] newArray(int i) {
            return new MapViewDirectionsOptions[i];
        }
    }

    public static final CREATOR CREATOR = new CREATOR(null);

    public List<String> includedTags;
    public List<String> excludedTags;

    /**
     * Shares the builder's list objects, so a list mutated after build changes these options as
     * well.
     */
    public MapViewDirectionsOptions(Builder builder) {
        this.includedTags = builder.getIncludedTags();
        this.excludedTags = builder.getExcludedTags();
    }

    // The marker argument is ignored; it only selects this overload.
    public MapViewDirectionsOptions(Builder builder, DefaultConstructorMarker marker) {
        this(builder);
    }

    public MapViewDirectionsOptions(Parcel parcel) {
        this(readBuilder(parcel));
    }

    /**
     * readStringList fills a list the caller supplies, so each tag list gets a fresh ArrayList
     * before being handed to the builder.
     */
    private static Builder readBuilder(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");

        Builder builder = new Builder();

        ArrayList<String> includedTags = new ArrayList<>();
        parcel.readStringList(includedTags);
        builder.setIncludedTags(includedTags);

        ArrayList<String> excludedTags = new ArrayList<>();
        parcel.readStringList(excludedTags);
        builder.setExcludedTags(excludedTags);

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
        if (!(other instanceof MapViewDirectionsOptions)) {
            return false;
        }

        // areEqual falls back to List.equals, so two options with different list instances but the
        // same tags in the same order are equal.
        return Intrinsics.areEqual(this.includedTags, ((MapViewDirectionsOptions) other).includedTags) &&
                Intrinsics.areEqual(this.excludedTags, ((MapViewDirectionsOptions) other).excludedTags);
    }

    public final List<String> getExcludedTags() {
        return this.excludedTags;
    }

    public final List<String> getIncludedTags() {
        return this.includedTags;
    }

    public int hashCode() {
        // Mixes both list hashes with a multiplier of 31; with two empty lists each hash is 1,
        // giving 1 * 31 + 1 = 32.
        int result = this.includedTags.hashCode();
        result = (result * 31) + this.excludedTags.hashCode();
        return result;
    }

    /**
     * LinkedHashMap keeps insertion order, so keys come out as includedTags then excludedTags,
     * each mapped to the live list rather than a copy; mapCapacity(2) sizes the table for two
     * entries.
     */
    public Map<String, Object> toMap() {
        Pair[] pairs = new Pair[2];
        pairs[0] = new Pair("includedTags", this.includedTags);
        pairs[1] = new Pair("excludedTags", this.excludedTags);
        LinkedHashMap<String, Object> map = new LinkedHashMap<>(MapsKt.mapCapacity(2));
        MapsKt.putAll(map, pairs);
        return map;
    }

    /**
     * The write order must stay the same as the read order in readBuilder, or the two lists come
     * back swapped.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeStringList(this.includedTags);
        parcel.writeStringList(this.excludedTags);
    }
}
