/*
 * Carries one building request through a download chain. On failure it records the error on the
 * owner and hands the unchanged pending ids, request and listener to the owner's
 * prefetch-completion step. On success it asks the cache repository for the building's model info
 * and passes the same state on in a new BuildingDataCallback, together with this building's id.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.BuildingInfo;
import es.zaltaren.sdk.utils.Handler;

import java.util.List;

public final class BuildingDownloadCallback implements Handler {
    public final String buildingId;
    public final RequestOptionsImpl dataRequest;
    public final BuildingOwner owner;

    /**
     * This list reference is handed unchanged to both the failure path and the success path.
     */
    public final List<String> pendingBuildingIds;
    public final Handler<String> listener;
    public final BuildingInfo buildingInfo;

    public BuildingDownloadCallback(String str, RequestOptionsImpl cleanupCallback, BuildingOwner buildingOwner, List<String> list, Handler<String> listener, BuildingInfo buildingInfo) {
        this.buildingId = str;
        this.dataRequest = cleanupCallback;
        this.owner = buildingOwner;
        this.pendingBuildingIds = list;
        this.listener = listener;
        this.buildingInfo = buildingInfo;
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        String tag = this.owner.TAG;
        error.toString();
        // The failure does not end the chain: after the error is recorded, onBuildingsPrefetched
        // still runs with the same pending ids and listener.
        BuildingOwner.recordError(this.owner, error);
        BuildingOwner.onBuildingsPrefetched(this.owner, this.pendingBuildingIds, this.dataRequest, this.listener);
    }

    @Override
    public void onSuccess(Object obj) {
        CacheRepositoryFacade repository = DaoProvider.client;
        String buildingId = this.buildingId;
        RequestOptionsImpl dataRequest = this.dataRequest;
        // The success payload obj is not used; only the stored buildingId and request drive the
        // next fetch.
        repository.fetchBuildingModelInfo(buildingId, dataRequest,
                new BuildingDataCallback(dataRequest, this.owner, this.pendingBuildingIds, this.listener, this.buildingInfo, buildingId));
    }
}
