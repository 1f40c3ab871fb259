package es.zaltaren.sdk.internal;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import es.zaltaren.sdk.location.LocationStatus;

public class SensorErrorBroadcaster {
    /**
     * Broadcaster used to deliver sensor errors; nothing is sent while it is null.
     */
    public static LocalBroadcastManager broadcaster;

    /**
     * Sends sensor errors.
     *
     * @param error the error that occurred.
     */
    public static synchronized void sendError(
            es.zaltaren.sdk.error.Error error) {
        if (broadcaster == null) {
            return;
        }
        // Errors and statuses use the same action and differ only in the extra they carry.
        Intent intent = new Intent("es.zaltaren.sdk.utils.error.ACTION_SENSOR_ERROR");
        intent.putExtra("es.zaltaren.sdk.utils.error.EXTRA_LOCATION_ERROR", error);
        broadcaster.sendBroadcast(intent);
    }

    /**
     * Sends sensor status.
     *
     * @param status the status.
     */
    public static synchronized void sendStatus(
            LocationStatus status) {
        // Statuses are dropped until a broadcaster has been set.
        if (broadcaster == null) {
            return;
        }
        Intent intent = new Intent("es.zaltaren.sdk.utils.error.ACTION_SENSOR_ERROR");
        intent.putExtra("es.zaltaren.sdk.utils.error.EXTRA_LOCATION_STATUS", status);
        broadcaster.sendBroadcast(intent);
    }
}
