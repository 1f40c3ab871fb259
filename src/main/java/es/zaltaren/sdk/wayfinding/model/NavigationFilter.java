/*
 * Wraps one optional POI category identifier string that travels across Parcels and turns into a
 * request payload. The Companion factory and the static bridge both end in the same constructor.
 * The factory rejects null, but the plain constructor and the Parcel path let a null identifier
 * through. toPayload sends the identifier as an integer rather than as text.
 */
package es.zaltaren.sdk.wayfinding.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.text.StringsKt;

import java.util.LinkedHashMap;
import java.util.Map;

public final class NavigationFilter implements Parcelable {

    public static final class Companion {
        public Companion() {
        }

        // The marker argument is ignored; it only selects this overload.
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final NavigationFilter initWithPoiCategoryIdentifier(String poiCategoryIdentifier) {
            Intrinsics.checkNotNullParameter(poiCategoryIdentifier, "poiCategoryIdentifier");
            return new NavigationFilter(poiCategoryIdentifier, null);
        }
    }

    /**
     * Reads the single string that writeToParcel writes; it may be null and goes to the
     * constructor unchecked.
     */
    public static final Creator<NavigationFilter> CREATOR = new Creator<NavigationFilter>() {
        public NavigationFilter createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new NavigationFilter(parcel.readString(), null);
        }

        public NavigationFilter[] newArray(int i) {
            return new NavigationFilter[i];
        }
    };

    public static final Companion Companion = new Companion(null);

    public final String poiCategoryIdentifier;

    public NavigationFilter(String poiCategoryIdentifier) {
        this.poiCategoryIdentifier = poiCategoryIdentifier;
    }

    // The marker argument is ignored; it only selects this overload.
    public NavigationFilter(String poiCategoryIdentifier, DefaultConstructorMarker marker) {
        this(poiCategoryIdentifier);
    }

    /**
     * Static bridge that delegates to Companion, so Java callers can call the factory on the class
     * itself.
     */
    public static final NavigationFilter initWithPoiCategoryIdentifier(String poiCategoryIdentifier) {
        return Companion.initWithPoiCategoryIdentifier(poiCategoryIdentifier);
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NavigationFilter)) {
            return false;
        }

        return Intrinsics.areEqual(this.poiCategoryIdentifier, ((NavigationFilter) other).poiCategoryIdentifier);
    }

    public final String getPoiCategoryIdentifier() {
        return this.poiCategoryIdentifier;
    }

    public int hashCode() {
        // A null identifier hashes to 0, which matches equals treating two null identifiers as
        // equal.
        if (this.poiCategoryIdentifier == null) {
            return 0;
        }
        return this.poiCategoryIdentifier.hashCode();
    }

    /**
     * Adds a key only when the identifier is non-null, so a null identifier gives an empty map.
     * The value is the identifier parsed as an Integer: "42" becomes 42, while "abc" still adds
     * the key but maps it to null.
     */
    public final Map<String, Object> toPayload() {
        Map<String, Object> payload = new LinkedHashMap<>();
        String str = this.poiCategoryIdentifier;
        if (str != null) {
            payload.put("poiCategoryIdentifier", StringsKt.toIntOrNull(str));
        }
        return payload;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(this.poiCategoryIdentifier);
    }
}
