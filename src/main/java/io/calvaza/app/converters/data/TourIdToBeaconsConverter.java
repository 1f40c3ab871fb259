/*
 * Loads every node of a tour from the repository and, for each node, its stored beacons,
 * converting them into rule-engine beacons with an identifier and a float radius. Each repository
 * query is awaited in turn on the calling thread: one for the tour and one per node. Nodes with no
 * beacons are left out of the returned map.
 */
package io.calvaza.app.converters.data;


import rx.Single;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.manager.tourdata.models.beans.NodeData;
import io.calvaza.android.manager.tourdata.repository.NodeRepository;
import io.calvaza.android.rulesengine.engine.model.Beacon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;


/**
 * Converts a tourId to a map of nodeId to associated beacons.
 */
public class TourIdToBeaconsConverter implements Converter<String, Map<String, List<Beacon>>> {

    private final NodeRepository nodeRepository;

    public TourIdToBeaconsConverter(final NodeRepository nodeRepository) {
        this.nodeRepository = nodeRepository;
    }

    @Override
    public Map<String, List<Beacon>> convert(final String tourId) {
        Map<String, List<Beacon>> beaconsByNode = new HashMap<>();
        // Blocks until the nodes of the tour are loaded; a failure is rethrown
        List<NodeData> nodes = (List<NodeData>) nodeRepository.nodesByTour(tourId).toBlocking().value();

        for (final NodeData node : nodes) {
            final String nodeId = node.getId();
            List<Beacon> beacons = new ArrayList<>();
            // Block until the beacons of the node are loaded
            final List<io.calvaza.android.manager.tourdata.models.beans.Beacon> dbBeacons =
                    (List<io.calvaza.android.manager.tourdata.models.beans.Beacon>) nodeRepository.beaconsById(nodeId).toBlocking().value();
            for (final io.calvaza.android.manager.tourdata.models.beans.Beacon beacon : dbBeacons) {
                beacons.add(Beacon.Builder.nodeBeacon()
                        .withIdentifier(beacon.getIdentifier())
                        .withRadius((float) beacon.getRadius())
                        .build());
            }
            if (ListUtils.isNotEmpty(beacons)) {
                beaconsByNode.put(nodeId, beacons);
            }
        }

        return beaconsByNode;
    }
}
