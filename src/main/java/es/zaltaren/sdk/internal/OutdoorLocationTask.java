/*
 * Runs as a repeating Handler job. Each time it runs, it decides whether the user gets an outdoor
 * location or indoor positioning in a detected building. The building comes from the scan-based
 * detector when one exists: either the detector's building id, or the geofence polygon that holds
 * the latest outdoor fix. Without that detector, it comes from how far the latest outdoor fix is
 * from a building's bounds. The task then sends an outdoor or last known position, or starts,
 * switches or keeps indoor positioning, and asks the controller to post it again after 1000 ms on
 * each path that returns normally.
 */
package es.zaltaren.sdk.internal;

import android.location.Location;
import android.os.Handler;

import es.zaltaren.sdk.internal.util.BuildingCustomFieldsUtils;
import es.zaltaren.sdk.location.OutdoorLocationOptions;

import java.util.Map;

public class OutdoorLocationTask implements Runnable {

    /**
     * Shared positioning state that every run reads and changes. The handler is passed back when
     * the task reschedules itself.
     */
    public final IndoorOutdoorPositioner controller;
    public final Handler handler;

    public OutdoorLocationTask(IndoorOutdoorPositioner controller, Handler handler) {
        this.controller = controller;
        this.handler = handler;
    }

    @Override
    public void run() {
        IndoorOutdoorDetector.Environment2 currentEnvironment = controller.currentMode;
        boolean shouldSendOutdoorLocation = false;
        BuildingInfo2 detectedBuilding = null;
        if (controller.scanBuildingDetector != null) {
            // Scans take over once the indoor state's count reaches 10. Example: while indoor
            // positioning runs, a count of 9 keeps the current building, but a count of 10 stops
            // indoor positioning and starts or resets the scan detector.
            boolean enableScans = controller.locationState.count >= 10;
            if (controller.locationState.isRunning()) {
                if (!enableScans) {
                    detectedBuilding = IndoorOutdoorPositioner.findBuilding(controller, controller.indoorRequest.getBuildingIdentifier());
                } else {
                    controller.logger.onMessage("scansBasedBuildingDetector: : start");
                    IndoorOutdoorPositioner.stopIndoor(controller);
                    if (controller.scanBuildingDetector.started) {
                        // Clearing the id on a detector that is already started makes it detect a
                        // building afresh instead of reusing the last one.
                        controller.scanBuildingDetector.buildingId = null;
                    } else {
                        // First start building detector on scans
                        controller.scanBuildingDetector.start();
                        controller.logger.onMessage("scansBasedBuildingDetector: : start");
                    }
                }
            } else {
                // Start the building detector on scans.
                if (!controller.scanBuildingDetector.started)
                    controller.scanBuildingDetector.start();
            }

            // "-1" marks that no building was detected, and the check below compares against it
            // with equals.
            String buildingIdDetected = "-1";

            String buildingId = controller.scanBuildingDetector.buildingId;

            if (buildingId != null) {
                buildingIdDetected = buildingId;
            } else if (controller.scanBuildingDetector.started && controller.positionFilter != null) {
                // Geofence that contains the outdoor location
                Location location = controller.outdoorLocator.latestLocation;
                if (location != null) {
                    ServiceRegistry geometryHelper = controller.positionFilter.geofencePolygonUtils;
                    // The JTS coordinate is built as (latitude, longitude), so within() only
                    // matches polygons built with the same axis order.
                    org.locationtech.jts.geom.Coordinate[] coordinates = {new org.locationtech.jts.geom.Coordinate(location.getLatitude(), location.getLongitude())};
                    Map<PolygonGeofence, org.locationtech.jts.geom.Polygon> geofencePolygonMap = controller.positionFilter.polygonsByGeofence;
                    org.locationtech.jts.geom.GeometryFactory geometryFactory = geometryHelper.store;
                    org.locationtech.jts.geom.CoordinateSequence sequence = geometryFactory.getCoordinateSequenceFactory().create(coordinates);
                    org.locationtech.jts.geom.Geometry point = new org.locationtech.jts.geom.Point(sequence, geometryFactory);

                    PolygonGeofence geofence = null;
                    // The first polygon that contains the point wins, so among overlapping
                    // geofences the map's iteration order decides.
                    for (Map.Entry<PolygonGeofence, org.locationtech.jts.geom.Polygon> entry : geofencePolygonMap.entrySet()) {
                        if (point.within(entry.getValue())) {
                            geofence = entry.getKey();
                            break;
                        }
                    }

                    if (geofence != null) {
                        buildingIdDetected = geofence.getBuildingIdentifier();
                    }
                }
            }

            if (!buildingIdDetected.equals("-1")) {
                controller.logger.onMessage("scansBasedBuildingDetector: building detected: " + buildingIdDetected);
                for (BuildingInfo2 building : controller.buildings) {
                    if (building.getIdentifier().equals(buildingIdDetected)) {
                        detectedBuilding = building;
                        break;
                    }
                }
            }

            // An outdoor location is sent when no known building matched, or when the scan
            // threshold was reached even if a building was found.
            shouldSendOutdoorLocation = detectedBuilding == null || enableScans;
        } else {
            android.location.Location googleLocation = controller.outdoorLocator.latestLocation;
            if (googleLocation == null) {
                controller.logger.onMessage("gpsBasedBuildingDetecto: googleLocation is null");

                // Without an outdoor fix nothing can be decided, so the task only retries after
                // 1000 ms.
                IndoorOutdoorPositioner.postDelayed(controller, handler, this, 1000);
                return;
            }

            float distancePositioningBuilding = 0;
            if (controller.locationState.isRunning()) {
                detectedBuilding = IndoorOutdoorPositioner.findBuilding(controller, controller.indoorRequest.getBuildingIdentifier());
                // The fix's accuracy radius is subtracted from the distance. Example: 130 m to the
                // bounds with 40 m accuracy gives 90, which is within the 100 m limit; 20 m with
                // 40 m accuracy gives -20, which is clamped to 0.
                distancePositioningBuilding = SdkUtils.distanceToBuildingBounds(detectedBuilding, googleLocation) - googleLocation.getAccuracy();
                // The negated comparison also turns NaN into 0, since NaN > 0 is false.
                if (!(distancePositioningBuilding > 0)) {
                    distancePositioningBuilding = 0;
                }
                controller.logger.onMessage("distance to positioning building: " + distancePositioningBuilding);
            } else {
                detectedBuilding = controller.proximityDetector.findNearestBuilding(googleLocation);
                // No accuracy is subtracted for the nearest building, so a fix 130 m from its
                // bounds exceeds 100 and sends an outdoor location.
                distancePositioningBuilding = SdkUtils.distanceToBuildingBounds(detectedBuilding, googleLocation);
                controller.logger.onMessage("distance to nearest building: " +
                        (detectedBuilding == null ? null : detectedBuilding.getIdentifier()) +
                        " : " + distancePositioningBuilding);
            }

            // In this branch, a building only counts when its adjusted distance is at most 100 m.
            shouldSendOutdoorLocation = detectedBuilding == null || distancePositioningBuilding > 100;
        }

        controller.logger.onMessage("shouldSendOutdoorLocation: " + shouldSendOutdoorLocation);

        if (shouldSendOutdoorLocation) {
            // While the user is outdoors, indoor positioning is stopped and the scan detector
            // restarted, so a building can be found again on later runs.
            IndoorOutdoorPositioner.triggerLastKnownPosition(controller);
            if (controller.locationState.isRunning()) {
                IndoorOutdoorPositioner.stopIndoor(controller);
                if (controller.scanBuildingDetector != null) {
                    controller.scanBuildingDetector.start();
                    controller.logger.onMessage("scansBasedBuildingDetector: : start");
                }
            }

            IndoorOutdoorPositioner.postDelayed(controller, handler, this, 1000);
            return;
        }

        OutdoorLocationOptions outdoorLocationOptions = controller.locationRequest.getOutdoorLocationOptions();
        // The request's SNR threshold is installed on the classifier every run. The cast requires
        // detectionState to be an IndoorOutdoorClassifier.
        IndoorOutdoorConfig config = new IndoorOutdoorConfig(outdoorLocationOptions.getAverageSnrThreshold());
        IndoorOutdoorClassifier detector = (IndoorOutdoorClassifier) controller.detectionState;
        detector.config = config;

        // set the building id to the state
        if (!outdoorLocationOptions.overrideSnrServervalue() && !controller.buildingId.equals(detectedBuilding.getIdentifier())) {
            // Reaching this point means detectedBuilding is non-null, because a null building
            // sends an outdoor location above. The model is fetched only when the request does not
            // override the server SNR value and the building differs from controller.buildingId.
            // Updating that id first keeps the next run from fetching the same building again.
            if (!detectedBuilding.getIdentifier().equals("-1")) {
                controller.buildingId = detectedBuilding.getIdentifier();

                // fetch the building model info
                String identifier = detectedBuilding.getIdentifier();
                // The fetch uses default request options, and its response goes to a
                // BuildingModelHandler bound to the controller, wrapped in a MainThreadHandler.
                RequestOptionsImpl requestOptions = new RequestOptionsImpl(new RequestOptionsImpl.Builder()).merge(null);
                CacheRepositoryFacade repository = DaoProvider.client;
                BuildingModelHandler modelCallback = new BuildingModelHandler(controller, requestOptions);
                repository.fetchBuildingModelInfo(identifier, requestOptions, new MainThreadHandler(repository, modelCallback));
            }
        }

        IndoorPositioningManager.Status2 status = controller.locationState.status;
        controller.logger.onMessage("indoor status: " + status);
        if (controller.locationState.isRunning()) {
            // is positioning. stop if the current detected building is a different one.
            if (detectedBuilding.getIdentifier().equals(controller.indoorRequest.getBuildingIdentifier())) {
                // still positioning at the right building.
                if (controller.currentMode == IndoorOutdoorDetector.Environment2.INDOOR || controller.prioritizeIndoor || !controller.locationRequest.getOutdoorLocationOptions().enableOpenSkyDetector()) {

                    // Indoor fixes are used here only when the mode is INDOOR, indoor is
                    // prioritized, or open-sky detection is off; otherwise the last known position
                    // is sent. The last fix is read while holding the location state's monitor.
                    IndoorPositioningManager locationState = controller.locationState;
                    es.zaltaren.sdk.model.location.Location lastLocation;
                    synchronized (locationState) {
                        lastLocation = locationState.lastLocation;
                    }
                    if (lastLocation != null) {
                        // Only a RUNNING or STARTING status forwards the indoor fix; any other
                        // status falls back to the last known position.
                        if (status == IndoorPositioningManager.Status2.RUNNING || status == IndoorPositioningManager.Status2.STARTING) {
                            controller.sendLocationOrLastKnown(lastLocation, true);
                        } else {
                            IndoorOutdoorPositioner.triggerLastKnownPosition(controller);
                        }
                    } else {
                        // With no indoor fix yet, error 8003 is reported unless the building is
                        // enabled or uses power proximity. The task then sends the last known
                        // position and waits 1000 ms for positioning to produce a fix.
                        if (!detectedBuilding.enabled && !BuildingCustomFieldsUtils.isPowerProximity(detectedBuilding)) {
                            controller.sendError(SdkUtils.createError(
                                    8003,
                                    "The building is not calibrated"));
                        }

                        IndoorOutdoorPositioner.triggerLastKnownPosition(controller);

                        // Waiting positioning building positioning
                        IndoorOutdoorPositioner.postDelayed(controller, handler, this, 1000);
                        return;
                    }
                } else {
                    IndoorOutdoorPositioner.triggerLastKnownPosition(controller);
                }
            } else {
                // When a different building is detected, indoor positioning is stopped and
                // restarted in that building.
                controller.logger.onMessage("stop positioning in building " +
                        controller.indoorRequest.getBuildingIdentifier() + " and start in building " + detectedBuilding.getIdentifier());

                IndoorOutdoorPositioner.stopIndoor(controller);
                controller.startIndoor(detectedBuilding);
                // After the switch, the last known position is also sent while the mode is OUTDOOR
                // and either indoor is not prioritized or open-sky detection is on.
                if (controller.currentMode == IndoorOutdoorDetector.Environment2.OUTDOOR && (!controller.prioritizeIndoor || controller.locationRequest.getOutdoorLocationOptions().enableOpenSkyDetector())) {
                    IndoorOutdoorPositioner.triggerLastKnownPosition(controller);
                }
            }
        } else {
            // is not positioning. Start positioning
            controller.startIndoor(detectedBuilding);
            IndoorOutdoorPositioner.triggerLastKnownPosition(controller);
        }

        IndoorOutdoorPositioner.postDelayed(controller, handler, this, 1000);
    }
}
