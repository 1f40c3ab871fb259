/*
 * Abstract base that wraps a Poi and exposes its data through legacy getters. Those getters parse
 * string identifiers into integers with 0 as the fallback, and read type data from the
 * custom-fields map. Subclasses such as ZaltarenIndoorPOI assign poi in their constructors; the
 * no-argument constructor leaves it null. Parceling writes and reads only the Poi as a
 * Serializable, and equality and hashing depend on it alone.
 */
package es.zaltaren.sdk.v1;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.utils.filter.Filterable;

import java.util.Map;

/**
 * A class that represents a ZaltarenPOI in 2D space.
 *
 * @hide
 * @deprecated
 **/
@Deprecated
public abstract class ZaltarenPOI implements Parcelable, Filterable {
    /**
     * @deprecated
     */
    @Deprecated
    public ZaltarenPOI(){
    }

    /**
     * @deprecated
     */
    @Deprecated
    public Poi poi;

    /**
     * Reads back the single Serializable written by writeToParcel; subclasses call this through
     * super(in).
     */
    public ZaltarenPOI(Parcel in) {
        this.poi = (Poi) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.poi);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass, so two different subclasses wrapping an equal Poi are not equal.
        if (o == null || getClass() != o.getClass()) return false;

        ZaltarenPOI ZaltarenPOI = (ZaltarenPOI) o;

        // Null-safe comparison: two null pois are equal, and one null poi never equals a non-null
        // one.
        if(this.poi != null) {
            return this.poi.equals(ZaltarenPOI.poi);
        } else return ZaltarenPOI.poi == null;
    }

    /**
     * @deprecated use {@link Poi#getCustomFields()}
     */
    @Deprecated
    public static final class CUSTOM_FIELDS_IDS {
        /**
         * Keys into the Poi's custom-fields map; TYPE_NAME and TYPE_ID are read by getType and
         * getTypeId, and the SERGAS keys are read by ZaltarenIndoorPOI.
         */
        public static final String SERGAS_CUSTOM_ID = "sergas_properties_custom_id";
        public static final String SERGAS_HAS_SHIFTS = "sergas_properties_has_shifts";

        public static final String TYPE_ID = "type_id";
        public static final String TYPE_NAME = "type_name";
    }

    /**
     * @deprecated use {@link Poi#getBuildingIdentifier()}
     */
    @Deprecated
    public int getBuildingId() {
        try {
            // A non-numeric building identifier yields 0 rather than propagating
            // NumberFormatException.
            return Integer.valueOf(this.poi.getBuildingIdentifier());
        }catch (NumberFormatException e){
            return 0;
        }
    }

    @Deprecated
    public ZaltarenPOICategory getCategory() {
        // Builds a new category wrapper on each call, so callers should compare results with
        // equals, not by reference.
        return new ZaltarenPOICategory(this.poi.getCategory());
    }

    /**
     * @deprecated use {@link Poi#getCustomFields()}
     */
    @Override
    @Deprecated
    public Map<String, String> getCustomFields() {
        return this.poi.getCustomFields();
    }

    /**
     * @deprecated use {@link Poi#getInfoHtml()}
     */
    @Deprecated
    public String getDescription() {
        return this.poi.getInfoHtml();
    }

    /**
     * @deprecated use {@link Poi#getInfoHtml()}
     */
    @Deprecated
    public String getHtmldescription() {
        return this.poi.getInfoHtml();
    }

    /**
     * @deprecated use {@link Poi#getIdentifier()}
     */
    @Deprecated
    public int getId() {
        try {
            // "-1" is treated like an unparsable id and reported as 0, so "15" gives 15 while "-1"
            // and "x" give 0.
            if("-1".equals(this.poi.getIdentifier())) {
                return 0;
            } else {
                return Integer.valueOf(this.poi.getIdentifier());
            }
        }catch (NumberFormatException e){
            return 0;
        }
    }

    /**
     * @deprecated use {@link Poi#getFloorIdentifier()}
     */
    @Deprecated
    public int getLevelId() {
        try {
            return Integer.valueOf(this.poi.getFloorIdentifier());
        }catch (NumberFormatException e){
            return 0;
        }
    }

    /**
     * @deprecated use {@link Poi#getName()}
     */
    @Deprecated
    public String getName() {
        return this.poi.getName();
    }

    /**
     * @deprecated use {@link Poi#getCustomFields()}
     */
    @Deprecated
    public String getType() {
        // Returns "" when the type name is absent, so callers can call equals on the result, as
        // the filters in ZaltarenIndoorPOI do, without a null check.
        String type = (String) this.poi.getCustomFields().get(CUSTOM_FIELDS_IDS.TYPE_NAME);
        return type != null ? type : "";
    }

    /**
     * @deprecated use {@link Poi#getCustomFields()}
     */
    @Deprecated
    public int getTypeId() {
        String id = (String) this.poi.getCustomFields().get(CUSTOM_FIELDS_IDS.TYPE_ID);
        // An absent TYPE_ID gives 0, but a present non-numeric value throws NumberFormatException
        // because nothing catches it here.
        return id != null ? Integer.parseInt(id) : 0;
    }

    /**
     * @deprecated
     */
    @Deprecated
    public Poi getWrapped(){
        return this.poi;
    }

    @Override
    public int hashCode() {
        // Hash comes only from poi, consistent with equals.
        return this.poi != null ? this.poi.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "ZaltarenPOI{" +
                "wrapped=" + this.poi +
                '}';
    }
}
