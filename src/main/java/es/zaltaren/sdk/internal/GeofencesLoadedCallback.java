/*
 * On success, replaces the positioner's positionFilter with a GeofencePolygonIndex built over the
 * polygons and a new ServiceRegistry. On failure it only logs through the positioner's logger, so
 * any filter set before stays in place.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.utils.Handler;

import java.util.List;

/**
 * Gives the positioner the polygons of the building selector geofences once they are loaded; a
 * failure leaves it without them.
 */
public final class GeofencesLoadedCallback implements Handler<List<PolygonGeofence>> {
    public final IndoorOutdoorPositioner positioner;

    public GeofencesLoadedCallback(IndoorOutdoorPositioner positioner) {
        this.positioner = positioner;
    }

    @Override
    public void onSuccess(List<PolygonGeofence> geofences) {
        positioner.positionFilter = new GeofencePolygonIndex(geofences, new ServiceRegistry());
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        positioner.logger.onMessage("Building selector geofences not loaded: " + error);
    }
}
