/*
 * Contract for the targeted beacon set: replace or clear it as a whole, and look entries up by
 * beacon or marker identifier.
 */
package io.calvaza.android.geolocation.beacon.repository;

import io.calvaza.android.geolocation.beacon.model.Beacon;

import java.util.List;

public interface BeaconRepository {

    void clearTargetedBeacons();

    List<Beacon> getTargetedBeaconFor(String beaconId);

    List<String> getTargetedMarkerIds();

    void setTargetedBeacons(List<Beacon> beacons);
}
