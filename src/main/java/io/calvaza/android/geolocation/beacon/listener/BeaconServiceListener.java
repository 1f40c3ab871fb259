/*
 * Receives the AltBeacon Beacon objects of each pass as one collection.
 */
package io.calvaza.android.geolocation.beacon.listener;

import java.util.Collection;

import org.altbeacon.beacon.Beacon;

/**
 * Told by a BeaconService of the beacons found in each ranging pass.
 */
public interface BeaconServiceListener {

    void onBeaconsDiscovered(Collection<Beacon> beacons);
}
