/*
 * Receives the building list during a prefetch, picks which building identifiers to keep and
 * passes them on to a model access-point fetch through BuildingsFilterCallback.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.utils.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Callback wrapper used during buildings prefetch
 */
public final class BuildingsPrefetchCallback implements Handler<List<? extends Building>> {
    public final BuildingOwner prefetcher;
    public final Handler<String> callback;

    public BuildingsPrefetchCallback(Handler<String> callback, BuildingOwner prefetcher) {
        this.callback = callback;
        this.prefetcher = prefetcher;
    }

    @Override
    public void onSuccess(List<? extends Building> buildings) {
        // A null or empty list ends the prefetch here with error 8007 on callback, and no model
        // fetch starts.
        if (buildings == null || buildings.isEmpty()) {
            this.callback.onFailure(
                    SdkUtils.createError(8007, "The user doesn't have buildings"));
            return;
        }
        // Identifiers configured on the prefetcher take precedence; they are copied, so the filter
        // gets its own list.
        if (!this.prefetcher.buildingIds.isEmpty()) {

            // if there are buildings configured then get the list of IDs
            // otherwise get all building by the user
            ArrayList<String> onlyBuildingsIds = new ArrayList<>(this.prefetcher.buildingIds);

            // Filter buildings
            DaoProvider.client.fetchModelAps(prefetcher.options,
                    new BuildingsFilterCallback(this.prefetcher, buildings, onlyBuildingsIds,
                            this.prefetcher.options, this.callback));
        } else {
            // With no configured identifiers, every returned building is kept: buildings A and B
            // give [A, B], which is also logged.
            ArrayList<String> buildingsIdentifier = new ArrayList<>();
            for (Building building : buildings) {
                buildingsIdentifier.add(building.getIdentifier());
            }
            Analytics.log("Buildings to prefetch: " + buildingsIdentifier, "fetch_info");
            DaoProvider.client.fetchModelAps(prefetcher.options,
                    new BuildingsFilterCallback(this.prefetcher, buildings, buildingsIdentifier,
                            this.prefetcher.options, this.callback));
        }
    }

    @Override
    public void onFailure(Error error) {
        String errorMessage = "Buildings info prefetch failed. Error: " + error;
        Analytics.log(errorMessage, "fetch_info");
        // The error is recorded on the prefetcher first, and prefetcher.handler then receives
        // prefetcher.error rather than the error passed in, so the order of these two lines
        // matters.
        BuildingOwner.recordError(this.prefetcher, error);
        prefetcher.handler.onFailure(prefetcher.error);
    }
}
