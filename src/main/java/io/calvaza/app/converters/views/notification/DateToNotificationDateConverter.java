/*
 * Turns an epoch-millisecond timestamp into a label for the notification screen, using texts read
 * once in the constructor from the UI retriever. convert measures the timestamp's age against the
 * injected clock and picks a band: under two minutes, under two hours, under a day, or older. The
 * first band returns its text as is, the next two fill their format with the count of whole
 * elapsed units, and the last prints an absolute date. A disabled flag, a null timestamp or a
 * missing text yields null instead of a label.
 */
package io.calvaza.app.converters.views.notification;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.Provider;
import io.calvaza.android.ui.CalvazaUiRetriever;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DateToNotificationDateConverter implements Converter<Long, String> {

    private final boolean isEnabled;

    private final String secondsFormat;
    private final String minutesFormat;
    private final String hoursFormat;
    private final DateFormat defaultFormat;

    /**
     * Source of "now"; its values must be epoch milliseconds like the timestamps given to convert,
     * or every delta is meaningless.
     */
    private final Provider<Long> timestampProvider;

    public DateToNotificationDateConverter(Provider<Long> timestampProvider, CalvazaUiRetriever uiRetriever) {
        this.timestampProvider = timestampProvider;
        // Only the integer 1 turns the feature on; when the key is absent the fallback 0 leaves
        // conversion off.
        this.isEnabled = uiRetriever.getInt("template.mobile2.notification.screen.timestamp.activation", 0) == 1;

        this.secondsFormat = uiRetriever.getText("template.mobile2.notification.screen.timestamp.text.format.seconds");
        this.minutesFormat = uiRetriever.getText("template.mobile2.notification.screen.timestamp.text.format.minutes");
        this.hoursFormat = uiRetriever.getText("template.mobile2.notification.screen.timestamp.text.format.days");
        this.defaultFormat = prepareDateFormat(uiRetriever.getText("template.mobile2.notification.screen.timestamp.text.format.default"));
    }

    @Override
    public String convert(Long timestamp) {
        if (!isEnabled || timestamp == null) {
            return null;
        }

        // Age in milliseconds; a timestamp later than the clock gives a negative delta, which
        // lands in the first band.
        final long delta = timestampProvider.get() - timestamp;

        // Below two minutes the seconds text is returned unchanged, with no number put into it.
        if (delta < TimeUnit.MINUTES.toMillis(2)) {
            return secondsFormat;
        }

        if (delta < TimeUnit.HOURS.toMillis(2)) {
            // TimeUnit.convert truncates, so a delta of 119 min 59 s gives 119; since this band
            // starts at two minutes the count is always at least 2.
            return format(convertsInterval(delta, TimeUnit.MINUTES), minutesFormat);
        }

        if (delta < TimeUnit.HOURS.toMillis(24)) {
            // Example: a delta of 5.5 hours truncates to 5, so counts here run from 2 to 23.
            return format(convertsInterval(delta, TimeUnit.HOURS), hoursFormat);
        }

        // From 24 hours on, the absolute date of the timestamp itself is shown rather than the
        // delta.
        return formatDate(timestamp);
    }

    private long convertsInterval(long interval, TimeUnit unit) {
        return unit.convert(interval, TimeUnit.MILLISECONDS);
    }

    private String format(long timeInterval, String format) {
        if (format == null) {
            return null;
        }
        // The count is passed as a long, so the text needs a matching specifier such as %d.
        return String.format(format, timeInterval);
    }

    private String formatDate(long timestamp) {
        if (defaultFormat != null) {
            return defaultFormat.format(new Date(timestamp));
        }

        return null;
    }

    private DateFormat prepareDateFormat(String formatString) {
        if (formatString != null) {
            // Maps the placeholders to SimpleDateFormat letters, e.g. "%d.%m.%y" becomes
            // "dd.MM.yyyy"; any other letters left in the text are read as pattern letters and may
            // throw IllegalArgumentException.
            String replaced = formatString.replace("%d", "dd").replace("%m", "MM").replace("%y", "yyyy");
            DateFormat format = new SimpleDateFormat(replaced, Locale.ENGLISH);
            return format;
        }

        return null;
    }
}
