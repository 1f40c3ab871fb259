package io.calvaza.app.converters.data;

import concurrency.StreamUtils;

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

import observers.LatchObserver;

/**
 * Converts a tourId to a map of nodeId to associated beacons.
 */
public class TourIdToBeaconsConverter implements Converter<String, Map<String, List<Beacon>>> {

    private final NodeRepository nodeRepository;

    public TourIdToBeaconsConverter(final NodeRepository nodeRepository) {
        this.nodeRepository = nodeRepository;
    }

    /**
     * Blocks the calling thread on each repository call in turn, so it must not run on a thread
     * those calls need in order to finish.
     */
    @Override
    public Map<String, List<Beacon>> convert(final String tourId) {
        Map<String, List<Beacon>> beaconsByNode = new HashMap<>();
        // Block until the nodes of the tour are loaded
        final Single nodesCall = nodeRepository.nodesByTour(tourId);
        final AtomicReference<List<NodeData>> nodesResult = new AtomicReference<>();
        final AtomicReference<Throwable> nodesError = new AtomicReference<>();
        final CountDownLatch nodesLatch = new CountDownLatch(1);
        StreamUtils.await(nodesLatch, nodesCall.subscribe(new LatchObserver(nodesLatch, nodesResult, nodesError)));
        final Throwable nodesFailure = nodesError.get();
        if (nodesFailure != null) {
            // rethrow is expected to throw; throw null makes the compiler see that the branch ends
            // and would throw a NullPointerException if rethrow returned.
            StreamUtils.rethrow(nodesFailure);
            throw null;
        }
        List<NodeData> nodes = nodesResult.get();

        // Beacons are loaded one node at a time, so the number of blocking calls grows with the
        // number of nodes.
        for (final NodeData node : nodes) {
            final String nodeId = node.getId();
            List<Beacon> beacons = new ArrayList<>();
            // Block until the beacons of the node are loaded
            final Single beaconsCall = nodeRepository.beaconsById(nodeId);
            final AtomicReference<List<io.calvaza.android.manager.tourdata.models.beans.Beacon>> beaconsResult =
                    new AtomicReference<>();
            final AtomicReference<Throwable> beaconsError = new AtomicReference<>();
            final CountDownLatch beaconsLatch = new CountDownLatch(1);
            StreamUtils.await(beaconsLatch, beaconsCall.subscribe(new LatchObserver(beaconsLatch, beaconsResult, beaconsError)));
            final Throwable beaconsFailure = beaconsError.get();
            if (beaconsFailure != null) {
                StreamUtils.rethrow(beaconsFailure);
                throw null;
            }
            final List<io.calvaza.android.manager.tourdata.models.beans.Beacon> dbBeacons = beaconsResult.get();
            for (final io.calvaza.android.manager.tourdata.models.beans.Beacon beacon : dbBeacons) {
                beacons.add(Beacon.Builder.nodeBeacon()
                        .withIdentifier(beacon.getIdentifier())
                        .withRadius(beacon.getRadius())
                        .build());
            }
            // Nodes without beacons are left out of the map, so a missing key means no beacons.
            if (ListUtils.isNotEmpty(beacons)) {
                beaconsByNode.put(nodeId, beacons);
            }
        }

        return beaconsByNode;
    }
}
