package io.calvaza.app.converters;

import c5.i_2;

import e5.a_2;

import io.calvaza.android.common.Converter;

/**
 * Converts a date-time object into string representation retaining only time information
 */
public final class LocalDateTimeToTimeStringConverter implements Converter<i_2, String> {
    /**
     * Hours use the 24-hour clock and are separated from minutes by a space, not a colon.
     */
    private a_2 DATE_TIME_FORMATTER = a_2.b("HH mm");

    @Override
    public String convert(final i_2 from) {
        return DATE_TIME_FORMATTER.a(from.h_2);
    }
}
