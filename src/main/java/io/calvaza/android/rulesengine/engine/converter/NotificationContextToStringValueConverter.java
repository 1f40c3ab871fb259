/*
 * Turns a notification context into the label poi or tour according to its key. A null context, a
 * null key or any other key gives null.
 */
package io.calvaza.android.rulesengine.engine.converter;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.engine.constants.NotificationContext;

public final class NotificationContextToStringValueConverter implements Converter<NotificationContext, String>
{
    @Override
    public String convert(NotificationContext source)
    {
        String jsKey = source == null ? null : source.getJsKey();

        // equals is called on the constant, so a null key does not throw.
        if (NotificationContext.NOTIFICATION_CONTEXT_POI.equals(jsKey))
        {
            return "poi";
        }
        else if (NotificationContext.NOTIFICATION_CONTEXT_TOUR.equals(jsKey))
        {
            return "tour";
        }

        return null;
    }
}
