/*
 * Carries an optional search text and an optional POI category identifier, either of which may be
 * null. Values are set through a Builder and copied by build into a SearchFilter. toMap emits only
 * the fields that are set, and the Parcel round trip writes and reads text first, then the
 * category.
 */
package es.zaltaren.sdk.wayfinding.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.model.MapperInterface;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SearchFilter implements MapperInterface, Parcelable {
    public static final class Builder {
        public String poiCategoryIdentifier;
        public String text;

        /**
         * Both setters reject null, so a field is null only when its setter was never called.
         */
        public final Builder setText(String text) {
            Intrinsics.checkNotNullParameter(text, "text");
            this.text = text;
            return this;
        }

        public final Builder setPoiCategoryIdentifier(String poiCategoryIdentifier) {
            Intrinsics.checkNotNullParameter(poiCategoryIdentifier, "poiCategoryIdentifier");
            this.poiCategoryIdentifier = poiCategoryIdentifier;
            return this;
        }

        public final String getText() {
            return this.text;
        }

        public final String getPoiCategoryIdentifier() {
            return this.poiCategoryIdentifier;
        }

        public final SearchFilter build() {
            return new SearchFilter(this, null);
        }
    }

    public static final class CREATOR implements Creator<SearchFilter> {
        public CREATOR() {
        }

        // The marker argument is ignored; it only selects this overload.
        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }

        public SearchFilter createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new SearchFilter(parcel);
        }

        public SearchFilter[] newArray(int i) {
            return new SearchFilter[i];
        }
    }

    public static final CREATOR CREATOR = new CREATOR(null);

    public String text;
    public String poiCategoryIdentifier;

    /**
     * Either value may be null if the builder left it unset.
     */
    public SearchFilter(Builder builder) {
        this.text = builder.getText();
        this.poiCategoryIdentifier = builder.getPoiCategoryIdentifier();
    }

    // The marker argument is ignored; it only selects this overload.
    public SearchFilter(Builder builder, DefaultConstructorMarker marker) {
        this(builder);
    }

    public SearchFilter(Parcel parcel) {
        this(readBuilder(parcel));
    }

    /**
     * Reads in the order writeToParcel writes. Null strings are skipped because the setters reject
     * them, which leaves those fields null as they were before writing.
     */
    private static Builder readBuilder(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");

        Builder builder = new Builder();
        String string = parcel.readString();
        if (string != null) {
            builder.setText(string);
        }
        String string2 = parcel.readString();
        if (string2 != null) {
            builder.setPoiCategoryIdentifier(string2);
        }

        return  builder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SearchFilter)) {
            return false;
        }

        // areEqual treats two nulls as equal, so two filters with neither field set are equal.
        return Intrinsics.areEqual(this.text, ((SearchFilter) other).text) &&
                Intrinsics.areEqual(this.poiCategoryIdentifier, ((SearchFilter) other).poiCategoryIdentifier);
    }

    public final String getPoiCategoryIdentifier() {
        return this.poiCategoryIdentifier;
    }

    public final String getText() {
        return this.text;
    }

    /**
     * Each null field contributes 0, so a filter with neither field set hashes to 0.
     */
    public int hashCode() {
        int result = this.text == null ? 0 : this.text.hashCode();
        return (result * 31) + (this.poiCategoryIdentifier != null ? this.poiCategoryIdentifier.hashCode() : 0);
    }

    /**
     * Adds a key only for a non-null value, so a filter with neither field set gives an empty map.
     * The category identifier stays a string here, whereas NavigationFilter's payload parses it to
     * an integer.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        String text = this.text;
        if (text != null) {
            map.put("text", text);
        }
        String poiCategoryIdentifier = this.poiCategoryIdentifier;
        if (poiCategoryIdentifier != null) {
            map.put("poiCategoryIdentifier", poiCategoryIdentifier);
        }
        return map;
    }

    /**
     * The write order must stay the same as the read order in readBuilder, or text and category
     * come back swapped.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(this.text);
        parcel.writeString(this.poiCategoryIdentifier);
    }
}
