package io.calvaza.android.statistics.providers.android;

import io.calvaza.android.common.Provider;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The current time as an ISO 8601 timestamp in UTC
 */
public class AndroidTimeProvider implements Provider<String> {

    @Override
    public String get() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
