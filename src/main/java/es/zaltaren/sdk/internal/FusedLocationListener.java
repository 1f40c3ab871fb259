/*
 * Registers this LocationCallback with the fused provider at high accuracy, once a second, on the
 * main looper. Each result's last location goes into the shared store, and then the store's
 * listeners are told while the store lock is still held. The started flag guards start and stop,
 * so repeated calls neither register twice nor remove a callback that was never registered.
 */
package es.zaltaren.sdk.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

/**
 * Pushes every fix of Google Play services' fused provider into ExternalArStore and its listeners,
 * as GpsLocationListener does for the platform's GPS where Play services are missing.
 */
public final class FusedLocationListener extends LocationCallback {
    public final FusedLocationProviderClient client;
    public final DefaultPolicy settings;
    public boolean started;

    public FusedLocationListener(Context context, DefaultPolicy settings) {
        this.settings = settings;
        this.client = LocationServices.getFusedLocationProviderClient(context);
    }

    @SuppressLint("MissingPermission")
    public void start() {
        // Reads the static flag, not settings. With GPS off, start does nothing and started stays
        // false, so a later start can still register.
        if (!started && DefaultPolicy.useGps) {
            started = true;
            // High accuracy with a 1000 ms interval; callbacks arrive on the main thread, so
            // onLocationResult runs there.
            client.requestLocationUpdates(LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setInterval(1000L),
                    this, Looper.getMainLooper());
        }
    }

    public void stop() {
        if (started) {
            client.removeLocationUpdates(this);
            started = false;
        }
    }

    @Override
    public void onLocationResult(LocationResult result) {
        Location location = result.getLastLocation();
        // A null last location is skipped, so a result without one never clears the store's
        // lastLocation.
        if (location == null) {
            return;
        }
        ExternalArStore store = ExternalArStore.INSTANCE;
        // The write and the listener calls happen under the same store lock that the read methods
        // and other writers use.
        synchronized (store) {
            store.lastLocation = location;
            for (ExternalArStore.LocationUpdateListener listener : store.listeners) {
                listener.onLocationUpdated(location);
            }
        }
    }
}
