/*
 * Prefetches buildings one at a time, then optionally POI category images, and reports one outcome
 * to a handler. prefetchBuilding takes the head id and fetches its building info. On success it
 * hands off to a path-graph fetch callback. On failure it records the error and continues through
 * onBuildingsPrefetched, which recurses on the remaining ids until none are left. The error field
 * is shared across the chain and holds the highest-ranked error seen. downloadFloorImages walks a
 * floor list head-first in the same way but stops at the first failure.
 */
package es.zaltaren.sdk.internal;

import android.graphics.Bitmap;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.model.cartography.BuildingInfo;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.utils.Handler;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class BuildingOwner {
    public final String TAG = "x0";
    public final List<String> buildingIds;
    public final RequestOptionsImpl options;
    /**
     * Holds the most precedent error recorded through recordError, or null when nothing has been
     * recorded.
     */
    public Error error;
    public Handler<String> handler;

    public BuildingOwner(List<String> buildingsIds, RequestOptionsImpl options) {
        Intrinsics.checkNotNullParameter(buildingsIds, "buildingIds");
        Intrinsics.checkNotNullParameter(options, "options");
        buildingIds = buildingsIds;
        this.options = options;
    }

    // Higher values mark errors that take precedence when recording
    public final int mapErrorToCode(Error error) {
        // Codes not listed rank lowest, at 1. For example, 401 ranks 2 and 3001 ranks 5, so a
        // later 3001 replaces a recorded 401 but not the reverse.
        switch (error.getCode()) {
            case 0:
                return 4;
            case 401:
                return 2;
            case 3001:
                return 5;
            case 4011:
                return 3;
            default:
                return 1;
        }
    }

    public final void prefetchBuilding(List<String> buildingIds, RequestOptionsImpl options, Handler<String> handler) {
        // An empty list returns without calling the handler.
        if (buildingIds.isEmpty()) {
            return;
        }
        String buildingId = buildingIds.get(0);
        // This removes the head from the caller's own list, so the callbacks below see only the
        // remaining ids. remove(Object) drops the first equal entry, which is the head.
        buildingIds.remove(buildingId);
        String log = ("Start prefetch of building: " + buildingId);
        Analytics.log(log, "fetch_info");
        String log_1 = ("Thread fetchBuildingInfoAndModels: " + Thread.currentThread().getName());
        Analytics.log(log_1, "thread_info");
        CacheRepositoryFacade repositoryFacade = DaoProvider.client;
        repositoryFacade.fetchBuildingInfo(buildingId, options,
                new Handler<BuildingInfo>() {
                    @Override
                    public void onSuccess(BuildingInfo buildingInfo) {
                        Intrinsics.checkNotNullParameter(buildingInfo, "buildingInfo");
                        CacheRepositoryFacade repositoryFacade = DaoProvider.client;
                        // On success the chain continues into the path-graph fetch, whose callback
                        // receives the shortened id list, the handler and the fetched info.
                        repositoryFacade.fetchPathGraph(buildingId, options, new BuildingDownloadCallback(buildingId, options, BuildingOwner.this, buildingIds, handler, buildingInfo));
                    }

                    @Override
                    public void onFailure(Error error) {
                        Intrinsics.checkNotNullParameter(error, "error");
                        String tag = TAG;
                        error.toString();
                        // A failed building does not stop the chain: its error is kept and
                        // prefetching moves on to the next id.
                        recordError(BuildingOwner.this, error);
                        onBuildingsPrefetched(BuildingOwner.this, buildingIds, options, handler);
                    }
                });
    }

    public static final void onBuildingsPrefetched(BuildingOwner owner, List<String> buildingIds, RequestOptionsImpl options, Handler handler) {
        // The end of the chain is reached only when no ids remain, and a recorded error then takes
        // priority over any image preloading.
        if (buildingIds.isEmpty()) {
            Error var_error = owner.error;
            if (var_error != null) {
                handler.onFailure(var_error);
                String log = ("Buildings info prefetch failed. Error: " + owner.error);
                Analytics.log(log, "fetch_info");
            } else {
                if (options.getPreloadImages()) {
                    PrefetchCallback imageHandler = new PrefetchCallback(handler);
                    // With preloading on, the final success or failure is left to the POI category
                    // handler and the PrefetchCallback that wraps the handler.
                    DaoProvider.client.fetchPoiCategories(null, options, new PoiCategoryHandler(owner, options, imageHandler));
                } else {
                    String log = "Buildings info prefetched correctly";
                    Analytics.log(log, "fetch_info");
                    handler.onSuccess("Info downloaded correctly");
                }
            }
        } else {
            // Passes a copy, because prefetchBuilding removes entries from the list it receives.
            owner.prefetchBuilding(new java.util.ArrayList<>(buildingIds), options, handler);
        }
    }

    public static final void recordError(BuildingOwner owner, Error error) {
        // The first error is always kept. Later errors replace it only at an equal or higher rank,
        // so among equal ranks the most recent one wins.
        if (owner.error == null) {
            owner.error = error;
        } else if (owner.mapErrorToCode(error) >= owner.mapErrorToCode(owner.error)) {
            owner.error = error;
        }
    }

    public static final void prefetchSelectorGeofences(BuildingOwner owner, List<BuildingInfo> buildingInfoList, List<Floor> floors, RequestOptionsImpl options, Handler handler) {
        // All buildings' geofences are serialized into one query, sent as a single-element array.
        String[] geofenceQueries = new String[1];
        BuildingSelectorGeofences.Companion geofences = BuildingSelectorGeofences.Companion;
        geofenceQueries[0] = geofences.serialize(geofences.fromBuildingInfo(buildingInfoList));
        String log = ("Thread prefetchDownloadBuildingSelectorGeofences: " + Thread.currentThread().getName());
        Analytics.log(log, "thread_info");
        DaoProvider.client.fetchBuildingSelectorGeofences(
                geofenceQueries,
                options,
                new GeofencesDownloadCallback(owner, floors, options, handler)
        );
    }

    public final void downloadFloorImages(List<Floor> floors, RequestOptionsImpl options, Handler<String> handler) {
        Intrinsics.checkNotNullParameter(floors, "floors");
        Intrinsics.checkNotNullParameter(handler, "handler");
        // Empty input returns without calling the handler.
        if (floors.isEmpty()) {
            return;
        }
        Floor floor = floors.get(0);
        // The head is removed before the fetch, so the success callback can tell from the list
        // whether more floors remain. For example, with [A, B], A's success sees [B] and recurses,
        // and B's success sees [] and reports success.
        floors.remove(0);
        String log = ("Thread downloadFloorImages: " + Thread.currentThread().getName());
        Analytics.log(log, "thread_info");
        DaoProvider.client.fetchBuildingImage(
                floor.getBuildingIdentifier(),
                floor.getMapUrl(),
                options,
                new Handler() {
                    @Override
                    public void onSuccess(Object o) {
                        // The result is cast to Bitmap, and a null image fails this check instead
                        // of counting as a download.
                        Intrinsics.checkNotNullParameter((Bitmap) o, "obtained");
                        if (floors.isEmpty()) {
                            handler.onSuccess("Floor images downloaded");
                        } else {
                            downloadFloorImages(floors, options, handler); // recursive call
                        }
                    }

                    @Override
                    public void onFailure(Error error) {
                        Intrinsics.checkNotNullParameter(error, "error");
                        recordError(BuildingOwner.this, error);
                        // Reports the recorded error, which may be an earlier, higher-ranked one.
                        // For example, with 3001 already recorded, a 401 image failure still
                        // reports 3001. Remaining floors are not fetched.
                        handler.onFailure(BuildingOwner.this.error);
                    }
                });
    }
}
