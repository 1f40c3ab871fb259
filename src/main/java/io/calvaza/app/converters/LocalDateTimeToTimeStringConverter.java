package io.calvaza.app.converters;

import org.threeten.bp.LocalDateTime;

import org.threeten.bp.format.DateTimeFormatter;

import io.calvaza.android.common.Converter;

/**
 * Converts a date-time object into string representation retaining only time information
 */
public final class LocalDateTimeToTimeStringConverter implements Converter<LocalDateTime, String> {
    /**
     * Hours use the 24-hour clock and are separated from minutes by a space, not a colon.
     */
    private DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormatter.ofPattern("HH mm");

    @Override
    public String convert(final LocalDateTime from) {
        return DATE_TIME_FORMATTER.format(from.toLocalTime());
    }
}
