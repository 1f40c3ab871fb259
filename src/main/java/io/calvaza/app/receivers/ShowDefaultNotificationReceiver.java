/*
 * Turns a broadcast into an on-screen notification. The intent's extras are read back into a
 * NotificationContext, converted into a Toaster, and shown with the tour id and parameters taken
 * from the same intent. Nothing is shown while the routing repository reports hasRooting, or when
 * the notification repository reports notifications as inactive.
 */
package io.calvaza.app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.engine.constants.NotificationContext;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.RoutingInjector;
import io.calvaza.app.injectors.jsrules.JsComponentInjector;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.views.notification.toaster.Toaster;

public class ShowDefaultNotificationReceiver extends BroadcastReceiver {

    private Converter<NotificationContext, Toaster> notificationContextToToasterConverter;

    public ShowDefaultNotificationReceiver() {
        // The converter is fetched once, when the receiver is created, so the injector must
        // already be set up when this receiver is constructed.
        notificationContextToToasterConverter = ConverterInjector.notificationContextToToasterConverter();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!RoutingInjector.routingRepository().hasRooting()
                && JsComponentInjector.notificationRepository().notificationActivate()) {
            // Notification context, tour id and parameters all come from the same intent, so the
            // sender must put all three into its extras.
            NotificationContext notificationContext = AndroidDataSerializer.notificationContextFrom(intent);
            Toaster toaster = notificationContextToToasterConverter.convert(notificationContext);
            toaster.show(AndroidDataSerializer.tourIdFrom(intent), AndroidDataSerializer.notificationParamsFrom(intent));
        }
    }

}
