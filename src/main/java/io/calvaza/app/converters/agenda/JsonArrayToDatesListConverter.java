/*
 * Converts a JSON array of date-time strings into LocalDateTime values by plain string splitting,
 * with no formatter involved.
 */
package io.calvaza.app.converters.agenda;

import org.threeten.bp.LocalDateTime;

import io.calvaza.android.common.Converter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Parses strings shaped "yyyy-MM-dd HH:mm:ss" into LocalDateTime values, one per array entry; a
 * null array gives an empty list.
 */
public final class JsonArrayToDatesListConverter implements Converter<JSONArray,List<LocalDateTime>> {

    /**
     * An unparsable field becomes 0. LocalDateTime.of accepts 0 for year, hour, minute and second,
     * but throws DateTimeException for a month or day of 0.
     */
    private static int stringToInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public List<LocalDateTime> convert(JSONArray data) {
        List<LocalDateTime> agendaDateTimes = new ArrayList<>();
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                String dateTime = data.optString(i);
                // An entry without a space, including a missing entry that optString reads as an
                // empty string, makes split[1] throw ArrayIndexOutOfBoundsException.
                String[] split = dateTime.split(" ");

                String date = split[0];
                String time = split[1];

                String[] dateSplit = date.split("-");
                String[] timeSplit = time.split(":");

                agendaDateTimes.add(LocalDateTime.of(stringToInt(dateSplit[0]), stringToInt(dateSplit[1]), stringToInt(dateSplit[2]), stringToInt(timeSplit[0]), stringToInt(timeSplit[1]), stringToInt(timeSplit[2])));
            }
        }
        return agendaDateTimes;
    }
}
