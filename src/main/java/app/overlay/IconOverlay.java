/*
 * An icon overlay that adds scale, rotation, a text label, a bitmap and an anchor to an inherited
 * colour. A new instance starts at scale 1 with its anchor centred. Parcelling writes the
 * inherited colour fields first. ParcelCreator type 2 then reads them through the parcel
 * constructor and fills the remaining fields in the same order.
 */
package app.overlay;

import android.graphics.Bitmap;
import android.os.Parcel;

import app.handler.BoundHandler;

/**
 * An icon/marker overlay with image, text label and anchor.
 */
public final class IconOverlay extends ColorSpec {

    public static final A1.b_2 DEFAULT_OPTIONS;

    static {
        A1.b_2 options = new A1.b_2(19, false);
        options.b = new BoundHandler(options, 101);
        DEFAULT_OPTIONS = options;
    }

    /** Scale factor. */
    public float scale;

    /** Rotation. */
    public float rotation;

    /** Text label. */
    public String label;

    /** Icon bitmap. */
    public Bitmap image;

    /** Anchor point within the icon. */
    public Dimension anchor;

    public IconOverlay() {
        super();
        this.scale = 1.0f;
        this.rotation = 0.0f;
        // The anchor is set at half of each axis as fractions, which places it at the icon's
        // centre.
        Dimension d = new Dimension();
        d.horizontal = 0.5f;
        d.vertical = 0.5f;
        d.horizontalUnit = DimensionUnit.fraction;
        d.verticalUnit = DimensionUnit.fraction;
        this.anchor = d;
    }

    // ── Parcelable ──────────────────────────────────────────

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The parent fields must come first, because IconOverlay(Parcel) consumes them before the
        // creator reads scale and the later fields.
        super.writeToParcel(dest, flags);
        dest.writeFloat(this.scale);
        dest.writeFloat(this.rotation);
        dest.writeString(this.label);
        dest.writeParcelable(this.image, flags);
        dest.writeParcelable(this.anchor, flags);
    }

    public static final Creator<IconOverlay> CREATOR =
            new ParcelCreator(2);

    /**
     * Only the colour and shade mode are read here. Scale, anchor and the other fields keep Java
     * defaults until ParcelCreator sets them.
     */
    public IconOverlay(Parcel in) {
        super(in);
    }

}
