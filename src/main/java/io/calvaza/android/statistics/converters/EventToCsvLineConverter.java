/*
 * Builds one CSV line per event; because every value is quoted, commas and line breaks inside a
 * value stay within one field.
 */
package io.calvaza.android.statistics.converters;

import io.calvaza.android.common.Converter;
import io.calvaza.android.statistics.model.Event;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Writes an event as one CSV line: its fields in declaration order, then its attributes, each quoted
 */
public class EventToCsvLineConverter implements Converter<Event, String> {

    @Override
    public String convert(Event event) {
        // Copied into an ArrayList because Arrays.asList has a fixed size, so addAll on it would
        // throw.
        List<String> values = new ArrayList<>(Arrays.asList(event.getLogVersion(), event.getTimestamp(),
                event.getApplicationId(), event.getApplicationVersion(), event.getDeviceUid(), event.getDeviceUa(),
                event.getSystemUserUid(), event.getCalvazaUserUid(), event.getScreenId(), event.getScreenEvent()));
        values.addAll(event.getEventAttributes());

        StringBuilder line = new StringBuilder();
        for (String value : values) {
            if (line.length() > 0) {
                line.append(',');
            }
            // A null becomes an empty quoted field and inner quotes are doubled, so say "hi" is
            // written as "say ""hi""".
            line.append('"').append(value == null ? "" : value.replace("\"", "\"\"")).append('"');
        }
        return line.toString();
    }
}
