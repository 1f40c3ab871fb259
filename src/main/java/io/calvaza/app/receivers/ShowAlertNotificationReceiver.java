package io.calvaza.app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.views.notification.Alert;

/**
 * Shows the scenario's alert notifications as a timed alert about their POI.
 */
public class ShowAlertNotificationReceiver extends BroadcastReceiver {

    private final Alert alert = new Alert();

    @Override
    public void onReceive(Context context, Intent intent) {
        alert.show(AndroidDataSerializer.notificationParamsFrom(intent));
    }
}
