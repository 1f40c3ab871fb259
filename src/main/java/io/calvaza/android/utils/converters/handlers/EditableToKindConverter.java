package io.calvaza.android.utils.converters.handlers;

import android.text.Editable;
import android.text.Spanned;

import io.calvaza.android.common.Converter;

public class EditableToKindConverter<E> implements Converter<Editable, E> {

    private final Class<E> kind;

    public EditableToKindConverter(Class<E> kind) {
        this.kind = kind;
    }

    // Returns the last span of the given kind that is still flagged as a mark (SPAN_MARK_MARK).
    @Override
    public E convert(Editable text) {
        // Spans are walked from the end so the most recently attached mark wins; spans whose flags
        // no longer equal SPAN_MARK_MARK are skipped, and null comes back when none match.
        Object[] spans = text.getSpans(0, text.length(), kind);
        if (spans.length > 0) {
            for (int i = spans.length; i > 0; i--) {
                int index = i - 1;
                if (text.getSpanFlags(spans[index]) == Spanned.SPAN_MARK_MARK) {
                    return (E) spans[index];
                }
            }
        }
        return null;
    }

}
