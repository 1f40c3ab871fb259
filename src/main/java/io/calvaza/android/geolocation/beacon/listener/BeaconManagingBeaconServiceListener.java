/*
 * Updates marker states after each ranging pass. It loads the ids of all targeted markers. For
 * each discovered beacon it derives that beacon's id, fetches the stored beacons targeted at that
 * id, and marks a marker nearby when the discovered beacon is within that stored beacon's range.
 * Markers not marked nearby during the pass are marked undetected at the end.
 */
package io.calvaza.android.geolocation.beacon.listener;

import io.calvaza.android.geolocation.beacon.model.BeaconOperator;
import io.calvaza.android.geolocation.beacon.repository.BeaconRepository;
import io.calvaza.android.geolocation.marker.repository.MarkerRepository;

import java.util.Collection;
import java.util.List;

import org.altbeacon.beacon.Beacon;

/**
 * Implementation of {@link BeaconServiceListener} that is responsible to update states of markers
 * according to discovered {@link Beacon}s.
 *
 */
public class BeaconManagingBeaconServiceListener implements BeaconServiceListener {


    private final BeaconRepository beaconRepository;
    private final BeaconOperator beaconOperator;
    private final MarkerRepository markerRepository;

    public BeaconManagingBeaconServiceListener(BeaconRepository beaconRepository, BeaconOperator beaconOperator, MarkerRepository markerRepository) {
        this.beaconRepository = beaconRepository;
        this.beaconOperator = beaconOperator;
        this.markerRepository = markerRepository;
    }

    @Override
    public void onBeaconsDiscovered(Collection<org.altbeacon.beacon.Beacon> discoveredBeacons) {

        List<String> nearbyMarkers = beaconRepository.getTargetedMarkerIds();

        for (org.altbeacon.beacon.Beacon discoveredBeacon : discoveredBeacons) {

            String beaconId = beaconOperator.extractId(discoveredBeacon);
            Iterable<io.calvaza.android.geolocation.beacon.model.Beacon> targetedBeacons = beaconRepository.getTargetedBeaconFor(beaconId);

            for (io.calvaza.android.geolocation.beacon.model.Beacon beacon : targetedBeacons) {
                String markerId = beacon.getMarkerId();

                if (beaconOperator.isIn(discoveredBeacon, beacon)) {
                    markerRepository.markAsNearby(markerId);
                    // For example, with targeted markers A and B and one discovered beacon in
                    // range of A's stored beacon, A is marked nearby and removed, so only B is
                    // marked undetected.
                    nearbyMarkers.remove(markerId);
                }
            }
        }

        for (String markerId : nearbyMarkers) {
            markerRepository.markAsUndetected(markerId);
        }
    }
}
