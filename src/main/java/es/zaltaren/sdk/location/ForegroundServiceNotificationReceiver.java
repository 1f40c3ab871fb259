/*
 * Stops all location updates whenever its broadcast arrives, whatever the intent carries.
 */
package es.zaltaren.sdk.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import es.zaltaren.sdk.ZaltarenSdk;

/**
 * Stops the positioning when the stop action of its foreground notification is tapped.
 */
public class ForegroundServiceNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reads the static ZaltarenSdk.locationManager and does nothing while it is null.
        if (ZaltarenSdk.locationManager != null) {
            ZaltarenSdk.locationManager.removeUpdates();
        }
    }
}
