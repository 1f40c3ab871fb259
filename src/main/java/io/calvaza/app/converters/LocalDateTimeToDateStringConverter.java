package io.calvaza.app.converters;

import org.threeten.bp.LocalDateTime;

import org.threeten.bp.format.DateTimeFormatter;

import io.calvaza.android.common.Converter;

/**
 * Converts a date-time object into string representation retaining only date information
 */
public final class LocalDateTimeToDateStringConverter implements Converter<LocalDateTime, String> {
    /**
     * The pattern prints day, month name and year, and nothing of the time.
     */
    private DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormatter.ofPattern("d MMMM yyyy");

    @Override
    public String convert(final LocalDateTime from) {
        return DATE_TIME_FORMATTER.format(from.toLocalDate());
    }
}
