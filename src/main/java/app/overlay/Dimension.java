/*
 * Holds a two-component size or position in which each component carries its own unit. parseUnit
 * turns a unit name into a DimensionUnit. Parcelling writes the two floats and then the two unit
 * ordinals, and ParcelCreator type 1 reads them back in that same order.
 */
package app.overlay;

import android.os.Parcel;
import android.os.Parcelable;

public final class Dimension implements Parcelable {
    public float horizontal;

    public float vertical;

    /**
     * Units for the horizontal component.
     */
    public DimensionUnit horizontalUnit;

    /**
     * Units for the vertical component.
     */
    public DimensionUnit verticalUnit;

    // ── Unit mapping ────────────────────────────────────────

    public static DimensionUnit parseUnit(String name) {
        // Any unrecognised name, including null, falls through to the final return and yields
        // fraction.
        if ("fraction".equals(name)) {
            return DimensionUnit.fraction;
        }
        if ("pixels".equals(name)) {
            return DimensionUnit.pixels;
        }
        if ("insetPixels".equals(name)) {
            return DimensionUnit.insetPixels;
        }
        return DimensionUnit.fraction;
    }

    // ── Parcelable ──────────────────────────────────────────

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.horizontal);
        dest.writeFloat(this.vertical);
        // The units are stored as ordinals and restored through DimensionUnit.fromOrdinal, so
        // reordering the enum constants changes how existing parcels decode.
        dest.writeInt(this.horizontalUnit.ordinal());
        dest.writeInt(this.verticalUnit.ordinal());
    }

    public static final Parcelable.Creator<Dimension> CREATOR =
            new ParcelCreator(1);
}
