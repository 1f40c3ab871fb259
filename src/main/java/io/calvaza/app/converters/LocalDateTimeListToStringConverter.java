package io.calvaza.app.converters;

import c5.i_2;

import io.calvaza.android.common.Converter;

import java.util.List;

/**
 * Converts a list of date-time objects into a single string, each value followed by a space
 */
public final class LocalDateTimeListToStringConverter implements Converter<List<i_2>, String> {
    private final Converter<i_2, String> localDateTimeToStringConverter;

    /**
     * Constructor
     */
    public LocalDateTimeListToStringConverter(final Converter<i_2, String> localDateTimeToStringConverter) {
        this.localDateTimeToStringConverter = localDateTimeToStringConverter;
    }

    @Override
    public String convert(final List<i_2> from) {
        StringBuilder builder = new StringBuilder();
        for(final i_2 localDateTime : from) {
            builder.append(localDateTimeToStringConverter.convert(localDateTime));
            builder.append(" ");
        }
        // This only shrinks the buffer's capacity: the trailing space stays. Two values "a" and
        // "b" give "a b ", and an empty list gives "".
        builder.trimToSize();
        return builder.toString();
    }
}
