/*
 * Holds one shared formatter fixed to Locale.US, so digits don't follow the device language, and
 * to UTC, so formatted times end in Z instead of a numeric offset.
 */
package es.zaltaren.sdk.internal;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The date format of the server's JSON (ISO 8601 with milliseconds and zone, e.g.
 * "2024-05-19T08:47:03.000Z").
 */
public final class DateFormats {
    public static final String TAG = "DateFormats";
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US);

    static {
        DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
}
