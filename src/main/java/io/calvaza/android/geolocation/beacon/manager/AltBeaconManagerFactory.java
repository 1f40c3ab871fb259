/*
 * Creates the AltBeacon-backed beacon manager for the given context, a new instance on each call.
 */
package io.calvaza.android.geolocation.beacon.manager;

import android.content.Context;

/**
 * Factory for {@link BeaconManager}.
 */
public class AltBeaconManagerFactory {

    public static BeaconManager create(Context context) {
        return new AltBeaconManager(context);
    }
}
