/*
 * Joins date-times into one string: each is formatted by the supplied converter and followed by a
 * space. Two values formatted as "A" and "B" give "A B ", with a trailing space, and an empty list
 * gives an empty string.
 */
package io.calvaza.app.converters;

import org.threeten.bp.LocalDateTime;

import io.calvaza.android.common.Converter;

import java.util.List;

/**
 * Converts a list of date-time objects into a single string, each value followed by a space
 */
public final class LocalDateTimeListToStringConverter implements Converter<List<LocalDateTime>, String> {
    private final Converter<LocalDateTime, String> localDateTimeToStringConverter;

    /**
     * Constructor
     */
    public LocalDateTimeListToStringConverter(final Converter<LocalDateTime, String> localDateTimeToStringConverter) {
        this.localDateTimeToStringConverter = localDateTimeToStringConverter;
    }

    @Override
    public String convert(final List<LocalDateTime> from) {
        StringBuilder builder = new StringBuilder();
        for(final LocalDateTime localDateTime : from) {
            builder.append(localDateTimeToStringConverter.convert(localDateTime));
            builder.append(" ");
        }
        // trimToSize only shrinks the buffer's capacity; it does not remove the trailing space.
        builder.trimToSize();
        return builder.toString();
    }
}
