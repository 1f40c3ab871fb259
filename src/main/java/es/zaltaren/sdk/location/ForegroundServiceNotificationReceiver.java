package es.zaltaren.sdk.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import es.zaltaren.sdk.ZaltarenSdk;

/**
 * Handles the stop action of the positioning notification: location updates stop.
 */
public class ForegroundServiceNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("STOP_ACTION".equals(intent.getAction())) {
            ZaltarenSdk.locationManager().removeUpdates();
        }
    }
}
