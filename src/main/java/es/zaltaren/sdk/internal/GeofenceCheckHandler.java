/*
 * Takes the geofence list loaded for a GeofenceTracker and drops those whose custom fields carry
 * the trainer_metadata key. It appends the rest to the tracker's per-floor map and then re-runs
 * the tracker's location check with the location stored here. An empty result or a failure puts
 * the tracker back to IDLE, and a failure also reports that geofences are not available.
 */
package es.zaltaren.sdk.internal;

import kotlin.jvm.internal.Intrinsics;

import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.utils.Handler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class GeofenceCheckHandler implements Handler<List<PolygonGeofence>> {
    public final GeofenceTracker geofenceManager;
    public final Location location;

    public GeofenceCheckHandler(GeofenceTracker geofenceManager, Location location) {
        this.geofenceManager = geofenceManager;
        this.location = location;
    }

    @Override
    public void onSuccess(List<PolygonGeofence> geofences) {
        //Filter out geofences with custom metadata "trainer_metadata".
        List<PolygonGeofence> filtered;
        if (geofences == null) {
            filtered = null;
        } else {
            filtered = new ArrayList<>();
            for (PolygonGeofence geofence : geofences) {
                if (!geofence.getCustomFields().containsKey("trainer_metadata")) {
                    filtered.add(geofence);
                }
            }
        }

        // A null list, or one where every geofence had the trainer key, returns here without
        // touching the per-floor map or calling onLocationUpdate.
        if(filtered == null || filtered.isEmpty()) {
            geofenceManager.state = GeofenceTracker.TrackerState.IDLE;
            return;
        }

        for (PolygonGeofence geofence : filtered) {
            // A known floor gets the geofence appended to its list; a floor key mapped to null is
            // skipped rather than replaced.
            if (geofenceManager.geofencesByFloor.containsKey(geofence.getFloorIdentifier())) {
                List<PolygonGeofence> floorGeofences = geofenceManager.geofencesByFloor.get(geofence.getFloorIdentifier());
                if (floorGeofences == null) {
                    continue;
                }
                floorGeofences.add(geofence);
                continue;
            }
            Map<String, List<PolygonGeofence>> geofencesByFloor = geofenceManager.geofencesByFloor;
            String floorIdentifier = geofence.getFloorIdentifier();
            Intrinsics.checkNotNull(floorIdentifier, "internalGeofence.floorIdentifier");
            // A new floor gets an ArrayList copy because Arrays.asList alone is fixed-size and
            // later add calls would fail; a null floor identifier throws above.
            geofencesByFloor.put(floorIdentifier, new ArrayList<>(Arrays.asList(geofence)));
        }
        // Runs only after every geofence is grouped, so the check sees the full map.
        geofenceManager.onLocationUpdate(location);
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        geofenceManager.locationListener.onStatusChanged(LocationStatus.GEOFENCES_NOT_AVAILABLE);
        geofenceManager.state = GeofenceTracker.TrackerState.IDLE;
        String.valueOf("checkGeofenceInteractions: " + error);
    }
}
