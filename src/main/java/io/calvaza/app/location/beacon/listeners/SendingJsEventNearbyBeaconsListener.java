/*
 * Passes beacon scans to the rules engine. Each batch of discovered beacons becomes a list of
 * NearbyBeacon entries, each identified through the BeaconOperator and carrying its measured
 * distance. The list is sent as one nearby-beacons-changed event.
 */
package io.calvaza.app.location.beacon.listeners;

import io.calvaza.android.geolocation.beacon.listener.BeaconServiceListener;
import io.calvaza.android.geolocation.beacon.model.BeaconOperator;
import io.calvaza.android.rulesengine.RulesEngine;
import io.calvaza.android.rulesengine.engine.factory.events.BeaconEventFactory;
import io.calvaza.android.rulesengine.engine.model.NearbyBeacon;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.altbeacon.beacon.Beacon;

public class SendingJsEventNearbyBeaconsListener implements BeaconServiceListener {

    private final RulesEngine rulesEngine;
    private final BeaconOperator beaconOperator;

    public SendingJsEventNearbyBeaconsListener(RulesEngine rulesEngine, BeaconOperator beaconOperator) {
        this.rulesEngine = rulesEngine;
        this.beaconOperator = beaconOperator;
    }

    @Override
    public void onBeaconsDiscovered(Collection<Beacon> beacons) {
        List<NearbyBeacon> nearbyBeacons = new ArrayList<>();
        // An empty batch still sends an event, with an empty list. Entries follow the iteration
        // order of the collection.
        for (Beacon beacon : beacons) {
            NearbyBeacon nearbyBeacon = NearbyBeacon.Builder.nearbyBeacon()
                    .withIdentifier(beaconOperator.extractId(beacon))
                    .withDistance(beacon.getDistance())
                    .build();
            nearbyBeacons.add(nearbyBeacon);
        }
        rulesEngine.send(BeaconEventFactory.nearbyBeaconsChangedEvent(nearbyBeacons));
    }
}
