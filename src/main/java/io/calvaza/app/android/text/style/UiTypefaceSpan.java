package io.calvaza.app.android.text.style;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

import io.calvaza.android.ui.CalvazaUi;

/**
 * Application text style
 */
@SuppressLint("ParcelCreator")
public class UiTypefaceSpan extends TypefaceSpan {
    /**
     * typeface to applied to viewed text
     */
    private final Typeface typeface;

    /**
     * Applies a custom {@link android.graphics.Typeface} to the provided {@link android.graphics.Paint}.
     *
     * @param paint Paint to be modified
     * @param typeface The style will be used to change the paint style
     */
    private static void applyCustomTypeFace(Paint paint, Typeface typeface) {
        // A family the retriever does not know gives a null typeface, and then the paint is left
        // untouched.
        if (typeface == null) {
            return;
        }

        final Typeface oldTypeface = paint.getTypeface();
        // A paint without a typeface counts as normal style.
        final int oldStyle = (oldTypeface != null) ? oldTypeface.getStyle() : 0;
        // Styles the paint asks for but the custom typeface lacks are faked. For example, paint
        // BOLD|ITALIC (3) with a BOLD typeface (1) gives 3 & ~1 = 2, so only italic is faked.
        final int fakeStyle = oldStyle & ~typeface.getStyle();

        if ((fakeStyle & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fakeStyle & Typeface.ITALIC) != 0) {
            // Negative skew slants the glyphs to the right, standing in for italic.
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(typeface);
    }

    /**
     * Constructor
     *
     * @param family Typeface name
     */
    public UiTypefaceSpan(String family) {
        super(family);
        // The typeface is looked up once here, not on every draw.
        typeface = CalvazaUi.calvazaUiRetriever().getTypeface(family);
    }

    /**
     * Constructor
     *
     * @param src parcel to be used to create the span
     */
    public UiTypefaceSpan(Parcel src) {
        super(src);
        // Only the family name comes from the parcel, so the typeface is looked up again from it.
        typeface = CalvazaUi.calvazaUiRetriever().getTypeface(getFamily());
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Drawing and measuring use the same typeface, so measured widths match the drawn text.
        applyCustomTypeFace(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyCustomTypeFace(paint, typeface);
    }
}
