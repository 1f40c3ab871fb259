/*
 * A handler for the building-list fetch of one location request. On success it searches the list
 * for an identifier equal to the request's, builds a PositioningConfig, and passes it to
 * IndoorLocationManager.registerReceivers together with the session start, request time, listener
 * and keepAlive. A miss or a failed fetch goes to IndoorLocationManager.handleError with the same
 * listener.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.utils.Handler;

import java.util.List;

/**
 * Finds the request's building among the account's buildings and starts positioning with its
 * calibration model; a building the account lacks is reported as not found.
 */
public class BuildingFetchHandler implements Handler<List<BuildingInfo2>> {
    public final IndoorLocationManager manager;
    public final LocationRequest request;
    public final LocationListener listener;
    public final long requestTimestamp;
    public final boolean keepAlive;
    public final long sessionStart;

    public BuildingFetchHandler(IndoorLocationManager manager, LocationRequest request, LocationListener listener,
                                long requestTimestamp, boolean keepAlive, long sessionStart) {
        this.manager = manager;
        this.request = request;
        this.listener = listener;
        this.requestTimestamp = requestTimestamp;
        this.keepAlive = keepAlive;
        this.sessionStart = sessionStart;
    }

    @Override
    public void onSuccess(List<BuildingInfo2> buildings) {
        // The first building whose identifier equals the request's wins and the method returns, so
        // later duplicates in the list are ignored.
        for (BuildingInfo2 building : buildings) {
            if (building.getIdentifier().equals(request.getBuildingIdentifier())) {
                // The building identifier fills both identifier slots. The config also gets an
                // empty array of extra ids, the building's metadata and the DEFAULT mode.
                PositioningConfig config = new PositioningConfig(building.getIdentifier(), new String[0],
                        building.getIdentifier(), building.metadata, PositioningMode.DEFAULT);
                IndoorLocationManager.registerReceivers(manager, sessionStart, config, requestTimestamp, listener, request, keepAlive);
                return;
            }
        }
        // Reached only when no building matched, which includes an empty list; the error carries
        // code 404.
        IndoorLocationManager.handleError(manager, SdkUtils.createError(404, "The building is not found"), listener);
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        IndoorLocationManager.handleError(manager, error, listener);
    }
}
