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
    public final DirectionsManagerImpl manager;
    public final RequestOptionsImpl floorCache;
    public final Handler handler;
    public final boolean poiRoute;

    public DirectionsCallback(DirectionsManagerImpl manager, String identifier, RequestOptionsImpl floorCache,
                              boolean poiRoute, DirectionsRequest request, Handler handler) {
        this.manager = manager;
        this.identifier = identifier;
        this.floorCache = floorCache;
        this.poiRoute = poiRoute;
        this.request = request;
        this.handler = handler;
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

        // If no building matches, the building information couldn't be obtained: that failure is
        // posted as a failed fetch is.
        if (selectedBuilding != null) {
            CacheRepositoryFacade repository = manager.repository;
            ModelLoadHandler requester = new ModelLoadHandler(this, selectedBuilding);
            repository.fetchPathGraph(selectedBuilding.getIdentifier(), floorCache,
                new MainThreadHandler(repository, requester));
        } else {
            onFailure(SdkUtils.createInternalError("Building " + identifier + " not found"));
        }
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        // With poiRoute false, a failure to load building information is dropped.
        if (poiRoute) {
            manager.postFailure(handler, RouteErrors.buildingInformationError(error));
        }
    }
}
