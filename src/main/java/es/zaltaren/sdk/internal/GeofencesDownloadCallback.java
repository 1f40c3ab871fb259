/*
 * Chains one download step. A success starts the floor-image download with a copy of the floor
 * list and the same options and handler, so the handler hears only at the end of the chain. A
 * failure ends the chain at once.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.utils.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Once the selector geofences are cached, goes on with the floor images; a failure is recorded and
 * the highest-priority error so far is reported.
 */
public final class GeofencesDownloadCallback implements Handler<Object> {
    public final BuildingOwner owner;
    public final List<Floor> floors;
    public final RequestOptionsImpl options;
    public final Handler<String> handler;

    public GeofencesDownloadCallback(BuildingOwner owner, List<Floor> floors, RequestOptionsImpl options, Handler<String> handler) {
        this.owner = owner;
        this.floors = floors;
        this.options = options;
        this.handler = handler;
    }

    @Override
    public void onSuccess(Object geofences) {
        // The geofences value is not used; a new list is passed so the next step works on its own
        // copy of the floors.
        owner.downloadFloorImages(new ArrayList<>(floors), options, handler);
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        BuildingOwner.recordError(owner, error);
        // owner.error is reported, not the argument just received, so the handler may get an error
        // recorded earlier.
        handler.onFailure(owner.error);
    }
}
