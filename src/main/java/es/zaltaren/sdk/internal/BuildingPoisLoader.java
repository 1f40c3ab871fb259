/*
 * Runnable that fetches a building's internal geofences with the stored fetch options, runs them
 * through DataManager.withPolygonPoints against the building, and passes the result to the
 * caller's handler. Only success is overridden here; any other behavior of the callback comes from
 * HandlerCallback, which is given the same handler.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.utils.Handler;

import java.util.List;

public class BuildingPoisLoader implements Runnable {

    public final DataManager repository;
    public final Building building;
    public final FetchOptionsHolder query;
    public final Handler callback;

    public BuildingPoisLoader(DataManager repository, Building building, FetchOptionsHolder query, Handler callback) {
        this.repository = repository;
        this.building = building;
        this.query = query;
        this.callback = callback;
    }

    @Override
    public void run() {
        repository.repository.fetchInternalGeofences(building.getIdentifier(),
                query.build(), new HandlerCallback(callback) {
                    @Override
                    public void onSuccess(Object data) {
                        // The fetch result is used as a raw List of geofences and passed on with
                        // the building.
                        List pois = (List) data;
                        List points = DataManager.withPolygonPoints(repository, building, pois);
                        callback.onSuccess(points);
                    }
                });
    }
}
