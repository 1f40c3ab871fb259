package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.directions.DirectionsRequest;
import es.zaltaren.sdk.utils.Handler;

import java.util.List;

/**
 * Finds the requested building in the received list and then fetches its path graph.
 */
public class DirectionsCallback implements Handler {

    public final String identifier;
    public final DirectionsRequest request;
    public final DirectionsManagerImpl router;
    public final CleanupCallback floorCache;
    public final Handler callback;
    public final boolean reportFailures;

    public DirectionsCallback(DirectionsManagerImpl router, String identifier, CleanupCallback floorCache,
                              boolean reportFailures, DirectionsRequest request, Handler callback) {
        this.router = router;
        this.identifier = identifier;
        this.floorCache = floorCache;
        this.reportFailures = reportFailures;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object info) {
        // Only the first building whose identifier matches is used.
        BuildingInfo2 selectedBuilding = null;
        for (Object item : (List) info) {
            BuildingInfo2 buildingInfo = (BuildingInfo2) item;
            // Assumes every listed building has a non-null identifier.
            if (buildingInfo.getIdentifier().equals(identifier)) {
                selectedBuilding = buildingInfo;
                break;
            }
        }

        // If no building matches, nothing further happens: neither the callback nor a failure is
        // posted.
        if (selectedBuilding != null) {
            DirectionsRepository repository = router.repository;
            DirectionsRequester requester = new DirectionsRequester(this, selectedBuilding);
            repository.fetchPathGraph(selectedBuilding.getIdentifier(), floorCache,
                new RepositoryHandler(repository, requester));
        }
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        // With reportFailures false, a failure to load building information is dropped.
        if (reportFailures) {
            router.postFailure(callback, RouteErrors.buildingInformationError(error));
        }
    }
}
