package es.zaltaren.sdk.v1;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.model.cartography.PoiCategory;

import java.util.Locale;

/**
 * This class represents a POI Category. POIs can be categorized in different
 * categories.
 *
 * @hide
 */
@Deprecated
public class ZaltarenPOICategory implements Parcelable{
    /**
     * @return The ID of this category
     */
    public String getCode() {
        return category.getCode();
    }

    /**
     * @return The name of the category in English
     */
    public String getNameEn() {
        // The English name is looked up by Locale while the Spanish name uses the plain "es" key.
        return category.getNameAsI18n().get(Locale.ENGLISH);
    }

    /**
     * @return The name of the category in Spanish
     */
    public String getNameEs() {
        // Returns null when there is no Spanish entry.
        return category.getNameAsI18n().get("es");
    }

    /**
     * Determines if the POI Category is public or private
     *
     * @return true if the category is public, false otherwise.
     */
    public boolean isPublic() {
        return category.isPublic();
    }

    /**
     * Marker for non selected state.
     */
    public final static int NORMAL_ICON = 0;

    /**
     * Marker for selected state.
     */
    public final static int SELECTED_ICON = 1;

    public PoiCategory category;

    /**
     * Reads only the wrapped category, matching writeToParcel.
     */
    public ZaltarenPOICategory(Parcel in) {
        this.category = (PoiCategory) in.readSerializable();
    }

    public ZaltarenPOICategory(PoiCategory category){
        this.category = category;
    }

    public PoiCategory getWrapped() {
        return category;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.category);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ZaltarenPOICategory that = (ZaltarenPOICategory) o;

        // Two categories with null wrapped values are equal, which agrees with hashCode returning
        // 0.
        if(this.category != null){
            return this.category.equals(that.category);
        } else{
            return that.category == null;
        }
    }

    @Override
    public int hashCode() {
        return category != null ? category.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "ZaltarenPOICategory{" +
                "wrapped=" + category +
                '}';
    }

    public static final Creator<ZaltarenPOICategory> CREATOR = new Creator<ZaltarenPOICategory>() {
        @Override
        public ZaltarenPOICategory createFromParcel(Parcel in) {
            return new ZaltarenPOICategory(in);
        }

        @Override
        public ZaltarenPOICategory[] newArray(int size) {
            return new ZaltarenPOICategory[size];
        }
    };
}
