/*
 * Chooses the intent that shows a notification according to its type, delegating construction to
 * the injected intent factory. DEFAULT and ALERT each map to their own factory method.
 */
package io.calvaza.android.rulesengine.engine.converter;

import android.content.Intent;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.engine.constants.NotificationType;
import io.calvaza.android.rulesengine.engine.factory.NotificationIntentFactory;

public class NotificationTypeToIntentConverter implements Converter<NotificationType, Intent>
{
    private final NotificationIntentFactory intentFactory;

    public NotificationTypeToIntentConverter(NotificationIntentFactory intentFactory)
    {
        this.intentFactory = intentFactory;
    }

    @Override
    public Intent convert(NotificationType notificationIntentFactoryParam)
    {
        // This guard is needed because switching on a null enum throws NullPointerException.
        if (notificationIntentFactoryParam != null)
        {
            switch (notificationIntentFactoryParam)
            {
                case DEFAULT:
                    return intentFactory.showDefaultNotificationIntent();

                case ALERT:
                    return intentFactory.showAlerNotificationIntent();
            }
        }

        // This line is reached only for null input, since both constants return inside the switch.
        return null;
    }
}
