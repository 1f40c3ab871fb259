/*
 * A handler that runs once the access-point mapping has loaded. On success it keeps the
 * identifiers of buildings that also appear in buildingIds and starts the prefetch chain with them
 * through BuildingOwner.onBuildingsPrefetched. On failure it records the error and fails the
 * callback at once, so no building is prefetched.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.utils.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Once the account's access-point mapping is cached, prefetches those of the wanted buildings that
 * the account has, one after the other.
 */
public final class BuildingsFilterCallback implements Handler<Object> {
    public final BuildingOwner prefetcher;
    public final List<? extends Building> buildings;
    public final List<String> buildingIds;
    public final RequestOptionsImpl options;
    public final Handler<String> callback;

    public BuildingsFilterCallback(BuildingOwner prefetcher, List<? extends Building> buildings, List<String> buildingIds,
                                   RequestOptionsImpl options, Handler<String> callback) {
        this.prefetcher = prefetcher;
        this.buildings = buildings;
        this.buildingIds = buildingIds;
        this.options = options;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object modelAps) {
        List<String> owned = new ArrayList<>();
        for (Building building : buildings) {
            if (buildingIds.contains(building.getIdentifier())) {
                owned.add(building.getIdentifier());
            }
        }
        BuildingOwner.onBuildingsPrefetched(prefetcher, owned, options, callback);
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        BuildingOwner.recordError(prefetcher, error);
        // The owner's stored error is passed on, not the argument, after recordError has updated
        // it.
        callback.onFailure(prefetcher.error);
    }
}
