/*
 * Calls equals on the POI constant, so a null JS key gives false instead of throwing. Every POI
 * context gets a new PoiToaster. A null context or any other key gets the one shared no-op
 * toaster.
 */
package io.calvaza.app.converters.views;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.engine.constants.NotificationContext;
import io.calvaza.app.views.notification.toaster.PoiToaster;
import io.calvaza.app.views.notification.toaster.Toaster;

/**
 * A POI notification is shown as the POI's toast; other notifications show nothing.
 */
public class NotificationContextToToasterConverter implements Converter<NotificationContext, Toaster> {

    @Override
    public Toaster convert(NotificationContext notificationContext) {
        if (notificationContext != null
                && NotificationContext.NOTIFICATION_CONTEXT_POI.equals(notificationContext.getJsKey())) {
            return new PoiToaster();
        }
        return Toaster.NO_OP;
    }
}
