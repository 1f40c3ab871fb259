package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.utils.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the building-selector geofences in the positioner, indexed as polygons, so an outdoor fix
 * inside one selects its building.
 */
public final class GeofencesLoadedCallback implements Handler<List<? extends es.zaltaren.sdk.model.cartography.Geofence>> {
    public final IndoorOutdoorPositioner positioner;

    public GeofencesLoadedCallback(IndoorOutdoorPositioner positioner) {
        this.positioner = positioner;
    }

    @Override
    public void onSuccess(List<? extends es.zaltaren.sdk.model.cartography.Geofence> geofences) {
        List<PolygonGeofence> polygons = new ArrayList<>();
        for (es.zaltaren.sdk.model.cartography.Geofence geofence : geofences) {
            if (geofence instanceof PolygonGeofence) {
                polygons.add((PolygonGeofence) geofence);
            }
        }
        positioner.positionFilter = new GeofencePolygonIndex(polygons, new ServiceRegistry());
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        positioner.logger.onMessage("building selector geofences not loaded: " + error);
    }
}
