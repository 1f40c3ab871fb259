/*
 * BroadcastReceiver that passes a Location parcelable, read from the
 * "es.zaltaren.sdk.v1.provider.ZALTAREN_LOCATION" extra, to the LocationListener given at
 * construction.
 */
package es.zaltaren.sdk.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.model.location.Location;

public class LocationReceiver extends BroadcastReceiver {

    public static final String TAG = "ca";
    public LocationListener listener;

    public LocationReceiver(LocationListener listener) {
        this.listener = listener;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // Null intents, intents with no extras and broadcasts without that extra are ignored, so
        // the listener only receives non-null locations.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Location location = bundle.getParcelable("es.zaltaren.sdk.v1.provider.ZALTAREN_LOCATION");
                if (location != null) {
                    listener.onLocationChanged(location);
                }
            }
        }
    }
}
