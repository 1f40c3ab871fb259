package app.overlay;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

// ── ColorSpec ──────────────────────────────────────────────
/**
 * Colour specification with optional random shading.
 */
public class ColorSpec implements Parcelable {

    /** ARGB colour value. */
    public int color;

    /** 0 = use {@link #color} as is; otherwise its RGB channels are scaled by a random factor. */
    public int shadeMode;

    // ── Construction ────────────────────────────────────────

    public ColorSpec() {
        this.color = 0;
        this.shadeMode = 0;
    }

    // ── Colour helpers ──────────────────────────────────────

    /**
     * Parses an AABBGGRR hex string, left-padded with zeros, into a colour; black if it cannot be parsed.
     */
    public static int parseHexColor(String hexColor) {
        // A full colour has eight hex digits; shorter input is zero-padded on the left, so "FF"
        // becomes "000000FF".
        int length = 8;
        String trim = hexColor.trim();
        while (trim.length() < length) {
            trim = "0".concat(trim);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("#");
        // Reorders AABBGGRR into #AARRGGBB for Color.parseColor. For example, "FF0000FF" becomes
        // "#FFFF0000", which is opaque red.
        sb.append(trim.substring(0, 2));
        sb.append(trim.substring(6, 8));
        sb.append(trim.substring(4, 6));
        sb.append(trim.substring(2, 4));
        String hexBe = sb.toString();
        try {
            return Color.parseColor(hexBe);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
            return Color.BLACK;
        }

    }

    /** Returns the resolved ARGB colour integer. */
    public final int resolveColor() {
        if (this.shadeMode == 0) {
            return this.color;
        }
        int alpha = Color.alpha(this.color);
        // One factor in [0, 1) scales all three channels, so the hue is kept and only the
        // brightness changes. Alpha is left as it is.
        double random = Math.random();
        return Color.argb(
                alpha,
                (int) (Color.red(this.color) * random),
                (int) (Color.green(this.color) * random),
                (int) (Color.blue(this.color) * random)
        );
    }

    // ── Parcelable ──────────────────────────────────────────

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the read order in ColorSpec(Parcel), which subclasses
        // extend.
        dest.writeInt(this.color);
        dest.writeInt(this.shadeMode);
    }

    public static final Creator<ColorSpec> CREATOR =
            new ParcelCreator(0);

    public ColorSpec(Parcel in) {
        this.color = in.readInt();
        this.shadeMode = in.readInt();
    }

}
