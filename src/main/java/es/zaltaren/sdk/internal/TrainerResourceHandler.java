/*
 * Receives geofences for a calibration target and rebuilds its detector's geofence index from
 * those whose trainer metadata the filter accepts. Matches are appended to filter.resources, which
 * accumulates across calls, and the index is built from that whole list; a null list rebuilds it
 * from what was already collected. On failure the detector gets the error and is set to STOPPED.
 * owner is cast to CalibrationTarget on every path.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.utils.Handler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import runtime.Unit;

public final class TrainerResourceHandler implements Handler<List<PolygonGeofence>> {
    public final ResourceTarget owner;
    public final TrainerResourceFilter filter;

    public TrainerResourceHandler(
            ResourceTarget owner, TrainerResourceFilter filter) {
        this.owner = owner;
        this.filter = filter;
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        CalibrationTarget calibrationTarget= ((CalibrationTarget) owner);
        calibrationTarget.detector.notifyError(error);
        calibrationTarget.detector.setState(DetectorState.STOPPED);
    }

    @Override
    public void onSuccess(List<PolygonGeofence> data) {
        Unit result;

        if (data == null) {
            result = null;
        } else {
            TrainerResourceFilter resourceFilter = this.filter;
            ResourceTarget target = this.owner;
            List<PolygonGeofence> trainerResources = new ArrayList<>();
            Iterator<PolygonGeofence> iterator = data.iterator();
            while (iterator.hasNext()) {
                PolygonGeofence resource = iterator.next();
                // A geofence is skipped when it lacks the trainer_metadata key, when the value is
                // null, or when the filter rejects it.
                if (!resource.getCustomFields().containsKey("trainer_metadata")) {
                    continue;
                }
                String metadata = (String) resource.getCustomFields().get("trainer_metadata");
                if (metadata == null || !resourceFilter.matchesMetadata(metadata)) {
                    continue;
                }
                trainerResources.add(resource);
            }
            resourceFilter.resources.addAll(trainerResources);
            List<PolygonGeofence> filtered = resourceFilter.resources;
            ((CalibrationTarget) target).detector.geofenceIndex = new GeofencePolygonIndex(filtered, new GeofenceSorter());
            result = Unit.INSTANCE;
        }
        if (result == null) {
            ResourceTarget target2 =  this.owner;
            List<PolygonGeofence> filtered = this.filter.resources;
            ((CalibrationTarget) target2).detector.geofenceIndex = new GeofencePolygonIndex(filtered, new GeofenceSorter());
        }
    }
}
