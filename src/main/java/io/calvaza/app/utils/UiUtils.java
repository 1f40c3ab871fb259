/*
 * Copies a TextStyle onto a TextView's typeface, caps, color and gravity.
 */
package io.calvaza.app.utils;

import android.graphics.Typeface;
import android.widget.TextView;

import io.calvaza.android.ui.converters.AlignmentToGravityConverter;
import io.calvaza.android.ui.models.TextStyle;

public class UiUtils {

    public static void applyTextStyle(TextView textView, TextStyle style) {
        // Bold, caps and color are only ever switched on and never reset, so a reused TextView
        // keeps earlier styling. Gravity is always overwritten from the alignment.
        if (textView != null && style != null) {
            if (style.isBold()) {
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
            }

            if (style.isUppercase()) {
                textView.setAllCaps(true);
            }
            if (style.getColor() != null) {
                textView.setTextColor(style.getColor());
            }

            textView.setGravity(new AlignmentToGravityConverter().convert(style.getAlignment()));
        }
    }

}
