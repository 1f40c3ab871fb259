/*
 * Turns an Alignment into TextView Gravity flags. Gravity.CENTER already centres on both axes, so
 * only the LEFT and RIGHT results add CENTER_VERTICAL themselves.
 */
package io.calvaza.android.ui.converters;

import android.view.Gravity;

import io.calvaza.android.common.Converter;
import io.calvaza.android.ui.models.Alignment;

/**
 * Maps a text style alignment to the horizontal gravity of a TextView, centred vertically.
 */
public class AlignmentToGravityConverter implements Converter<Alignment, Integer> {

    @Override
    public Integer convert(final Alignment alignment) {
        if (alignment == Alignment.CENTER) {
            return Gravity.CENTER;
        } else if (alignment == Alignment.RIGHT) {
            return Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        }
        // LEFT, a null alignment and any value not matched above all end here, giving left
        // gravity.
        return Gravity.LEFT | Gravity.CENTER_VERTICAL;
    }
}
