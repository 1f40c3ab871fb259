/*
 * A handler for loading one building's calibration model. Both outcomes end in
 * BuildingOwner.onBuildingsPrefetched with the same pending list, options and listener, so one
 * failing building does not halt the rest. Only the failure path first records the error on the
 * owner.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.BuildingInfo;
import es.zaltaren.sdk.utils.Handler;

import java.util.List;

/**
 * Last step of one building's prefetch: once its calibration model is cached, the prefetch goes on
 * with the remaining buildings; a failure is recorded and the prefetch goes on too.
 */
public final class BuildingDataCallback implements Handler<CalibrationModel> {
    public final RequestOptionsImpl options;
    public final BuildingOwner owner;
    public final List<String> pendingBuildingIds;
    public final Handler<String> listener;
    public final BuildingInfo buildingInfo;
    public final String buildingId;

    public BuildingDataCallback(RequestOptionsImpl options, BuildingOwner owner, List<String> pendingBuildingIds,
                                Handler<String> listener, BuildingInfo buildingInfo, String buildingId) {
        this.options = options;
        this.owner = owner;
        this.pendingBuildingIds = pendingBuildingIds;
        this.listener = listener;
        this.buildingInfo = buildingInfo;
        this.buildingId = buildingId;
    }

    /**
     * The model itself is not used here; the method logs the building id under fetch_info and
     * moves on.
     */
    @Override
    public void onSuccess(CalibrationModel model) {
        Analytics.log("Building prefetched: " + buildingId, "fetch_info");
        BuildingOwner.onBuildingsPrefetched(owner, pendingBuildingIds, options, listener);
    }

    /**
     * The error is recorded on the owner before the chain continues, so it is already stored when
     * the next step runs.
     */
    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        BuildingOwner.recordError(owner, error);
        BuildingOwner.onBuildingsPrefetched(owner, pendingBuildingIds, options, listener);
    }
}
