/*
 * A BroadcastReceiver that turns each broadcast into at most one call on the LocationListener it
 * was built with.
 */
package es.zaltaren.sdk.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.location.LocationStatus;

/**
 * Hands the errors and statuses that SensorErrorBroadcaster sends during a session to the session's
 * listener.
 */
public class SensorErrorReceiver extends BroadcastReceiver {
    public final LocationListener listener;

    public SensorErrorReceiver(LocationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        es.zaltaren.sdk.error.Error error = intent.getParcelableExtra("es.zaltaren.sdk.utils.error.EXTRA_LOCATION_ERROR");
        // An error takes precedence: a broadcast that carries both an error and a status reports
        // only the error.
        if (error != null) {
            listener.onError(error);
            return;
        }
        // The extra must hold a LocationStatus; any other Serializable there makes this cast
        // throw.
        LocationStatus status = (LocationStatus) intent.getSerializableExtra("es.zaltaren.sdk.utils.error.EXTRA_LOCATION_STATUS");
        // A broadcast with neither extra is ignored.
        if (status != null) {
            listener.onStatusChanged(status);
        }
    }
}
