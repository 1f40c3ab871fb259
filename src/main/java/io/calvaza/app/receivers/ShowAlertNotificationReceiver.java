/*
 * Receives the scenario's alert broadcasts. It turns each intent's extras into notification
 * parameters and hands them to one Alert kept by this receiver instance.
 */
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

    /**
     * Built on the first alert: the POI repository it reads needs the manifest, which the first
     * start only has once the splash screen has run.
     */
    private Alert alert;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The Alert is made once per receiver instance and reused for later broadcasts that reach
        // the same instance.
        if (alert == null) {
            alert = new Alert();
        }
        alert.show(AndroidDataSerializer.notificationParamsFrom(intent));
    }
}
