/*
 * Pushes settings values onto Android views. Each method looks a key up through the retriever and,
 * when both the view and the value are present, applies it; otherwise it leaves the view
 * untouched.
 */
package io.calvaza.android.ui;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import io.calvaza.android.common.Converter;
import io.calvaza.android.ui.models.Alignment;
import io.calvaza.android.ui.models.TextStyle;

public class CalvazaUiApplier {

    private final Converter<Alignment, Integer> alignmentToGravityConverter;
    private final CalvazaUiRetriever calvazaUiRetriever;

    public CalvazaUiApplier(final CalvazaUiRetriever calvazaUiRetriever, final Converter<Alignment, Integer> alignmentToGravityConverter) {
        this.calvazaUiRetriever = calvazaUiRetriever;
        this.alignmentToGravityConverter = alignmentToGravityConverter;
    }

    public void setBackgroundColor(final View view, final String key) {
        Integer color = calvazaUiRetriever.getColor(key);
        if (color != null && view != null) {
            view.setBackgroundColor(color);
        }
    }

    public void setFont(final TextView textView, final String key) {
        Typeface typeFace = calvazaUiRetriever.getTypeface(key);
        if (typeFace != null && textView != null) {
            textView.setTypeface(typeFace);
        }
    }

    /**
     * Unlike the other setters, this one does not skip a null value: a missing key still reaches
     * setText as null.
     */
    public void setText(final TextView textView, final String key) {
        if (textView != null) {
            textView.setText(calvazaUiRetriever.getText(key));
        }
    }

    public void setTextStyle(final TextView textView, final String key) {
        TextStyle textStyle = calvazaUiRetriever.getTextStyle(key);
        if (textStyle != null && textView != null) {
            final Integer color = textStyle.getColor();
            if (color != null) {
                textView.setTextColor(color);
            }
            // Bold is only ever added on top of the current typeface; a style that is not bold
            // leaves an earlier bold in place.
            if (textStyle.isBold()) {
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
            }
            // Gravity and all-caps are applied for every style that is found, so a style whose
            // isUppercase is false switches caps off on a view that had it.
            final int gravity = alignmentToGravityConverter.convert(textStyle.getAlignment()).intValue();
            textView.setGravity(gravity);
            textView.setAllCaps(textStyle.isUppercase());
        }
    }
}
