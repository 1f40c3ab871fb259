/*
 * Callbacks for geofence transitions; each call hands over a list of geofences that were entered
 * or exited.
 */
package es.zaltaren.sdk.location;

import es.zaltaren.sdk.model.cartography.Geofence;

import java.util.List;

/**
 * Told when the device enters or leaves geofences.
 */
public interface GeofenceListener {
    void onEnteredGeofences(List<Geofence> geofences);

    void onExitedGeofences(List<Geofence> geofences);
}
