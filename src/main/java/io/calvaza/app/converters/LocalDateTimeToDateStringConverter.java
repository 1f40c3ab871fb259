package io.calvaza.app.converters;

import c5.i_2;

import e5.a_2;

import io.calvaza.android.common.Converter;

/**
 * Converts a date-time object into string representation retaining only date information
 */
public final class LocalDateTimeToDateStringConverter implements Converter<i_2, String> {
    /**
     * The pattern prints day, month name and year, and nothing of the time.
     */
    private a_2 DATE_TIME_FORMATTER = a_2.b("d MMMM yyyy");

    @Override
    public String convert(final i_2 from) {
        return DATE_TIME_FORMATTER.a(from.g_2);
    }
}
