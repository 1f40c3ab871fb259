/*
 * Holds the state shared by the positioning servers and turns it into the configuration message
 * sent to the positioning core. buildZaltarenMessage combines the current motion mode, the
 * caller's LocationRequest, the building's custom fields, the platform version and DefaultPolicy
 * into one Messages.Config. The lifecycle flags are volatile because the main thread and the
 * provider thread both read and write them. requestState.building must be set before a message is
 * built, because the floor lookup reads its floors.
 */
package es.zaltaren.sdk.v1.provider.common;

import android.os.Build;

import es.zaltaren.sdk.internal.DefaultPolicy;
import es.zaltaren.sdk.internal.LogSink;
import es.zaltaren.sdk.internal.LocationMessageBuilder;
import es.zaltaren.sdk.internal.PositioningConfig;
import es.zaltaren.sdk.internal.util.BuildingCustomFieldsUtils;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.model.location.groundtruth.GroundTruthEvent;
import es.zaltaren.sdk.v1.messages.Messages;

import java.util.ArrayList;

public abstract class ServerBase {

    /**
     * Initial configuration.
     */
    public PositioningConfig sensorSource;
    /**
     * Shared request context. Its locationRequest may be null, and then every request-based
     * setting below uses its default.
     */
    public final LocationMessageBuilder requestState;
    public LocationRequest.MotionMode motionMode;

    public enum ServerDescriptor {
        PHONE,
        ZALTAREN
    }

    /**
     * Manage the lifecycle of the server.
     * This attribute is volatile because different threads will read/write the same attributes (Main and provider)
     */
    public volatile boolean running = false;

    /**
     * Helper to identify when the server is connected internally
     */

    public volatile boolean connected = false;
    /**
     * stop clears running and connected but leaves this flag unchanged.
     */
    public volatile boolean paused = false;

    /**
     * Current Location
     */
    public Location location;


    /**
     * Cleared by reset.
     */
    public GroundTruthEvent groundTruthEvent;

    /**
     * Log context of the server.
     */
    public LogSink serverContext;

    public ServerBase(PositioningConfig sensorSourceParam, LocationMessageBuilder request, LogSink logSink) {
        this.sensorSource = sensorSourceParam;
        this.requestState = request;
        this.serverContext = logSink;
    }

    public void onStart() {

    }

    public boolean isRunning() {
        return this.running;
    }

    /**
     * Stop Server
     */
    public void stop() {
        this.running = false;
        this.connected = false;
    }

    /**
     * Drops any pending ground truth and restores the default motion mode. The mode argument is
     * not read here.
     */
    public void reset(int mode) {
        groundTruthEvent = null;
        this.motionMode = DefaultPolicy.motionMode;
    }


    /**
     * Each call rebuilds the configuration from current state, so changes to the request or the
     * building show up in the next message.
     */
    public Messages.ZaltarenMessage buildZaltarenMessage() {
        return requestState.buildMessage().setConfig(Messages.Config.newBuilder()
                .setMotionMode(toMessage(motionMode))
                .setHasWifiScanLimitations(hasWifiScanLimitations())
                .setGpsDefaultFloorId(getDefaultFloorIdFromCustomFields())
                .setUseWifiFloorClassifier(useWifiFloorClassifier())
                .setUseBleFloorClassifier(useBleFloorClassifier())
                .setUseBarometer(useBarometer())
                .setUseBLE(useBLE())
                .setUseWifi(useWifi())
                .setUseGps(useGps())
                .setBuildingSelector(getBuildingSelectorFromLocationRequest())
                .setUseCompass(useCompass())
                .setPathAdjust(getPathAdjustFromLocationRequest())
        ).build();
    }

    private boolean useCompass() {
        LocationRequest locationRequest = requestState.locationRequest;
        // With no LocationRequest the compass is enabled by default; the same rule holds for Wi-Fi
        // and BLE below.
        return locationRequest == null ? true : locationRequest.useCompass();
    }

    private boolean useWifi() {
        LocationRequest locationRequest = requestState.locationRequest;
        return locationRequest == null ? true : locationRequest.useWifi();
    }

    private boolean useBLE() {
        LocationRequest locationRequest = requestState.locationRequest;
        return locationRequest == null ? true : locationRequest.useBle();
    }

    /**
     * Maps by declaration position, so reordering the SDK enum changes the result. Position 0 and
     * any position above 4 become WALK; for example, position 2 becomes RADIOMAX.
     */
    private Messages.Config.MotionMode toMessage(LocationRequest.MotionMode motionMode) {
        // Matched on the constant's position in LocationRequest.MotionMode
        switch (motionMode.ordinal()) {
            case 1:
                return Messages.Config.MotionMode.DRIVE;
            case 2:
                return Messages.Config.MotionMode.RADIOMAX;
            case 3:
                return Messages.Config.MotionMode.WALK_VISUAL_ODOMETRY;
            case 4:
                return Messages.Config.MotionMode.VEHICLE_VISUAL_ODOMETRY;
            default:
                return Messages.Config.MotionMode.WALK;
        }
    }

    private boolean hasWifiScanLimitations() {
        // True on Android 9 (API 28) and later.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }


    private Messages.BuildingSelector getBuildingSelectorFromLocationRequest() {
        LocationRequest locationRequest = requestState.locationRequest;
        Messages.BuildingSelector buildingSelector = Messages.BuildingSelector.UNKNOWN;
        if (locationRequest != null && locationRequest.getOutdoorLocationOptions() != null) {
            // Matches by constant name, so a building detector with no same-named BuildingSelector
            // constant makes valueOf throw IllegalArgumentException.
            buildingSelector = Messages.BuildingSelector.valueOf(
                    locationRequest.getOutdoorLocationOptions().getBuildingDetector().name());
        }
        return buildingSelector;
    }

    private Messages.PathAdjust getPathAdjustFromLocationRequest() {
        Messages.PathAdjust.Builder builder = Messages.PathAdjust.newBuilder();
        LocationRequest locationRequest = requestState.locationRequest;
        // With route adjustment set, all three settings are copied from it. Otherwise path
        // adjustment is turned on and both thresholds are left unset.
        if (locationRequest != null
                && locationRequest.getRouteAdjustment() != null) {
            builder.setUsePathAdjust(locationRequest.getRouteAdjustment().useRouteAdjustment());
            builder.setDistanceToPathThreshold(
                    locationRequest.getRouteAdjustment().getDistanceThreshold().floatValue());
            builder.setAngleDifferenceThreshold(
                    locationRequest.getRouteAdjustment().getAngleDifferenceThreshold().floatValue());
        } else {
            // Default values for PathAdjust object when it is not set.
            builder.setUsePathAdjust(true);
        }
        return builder.build();
    }

    private int getDefaultFloorIdFromCustomFields() {
        String gpsDefaultFloor = BuildingCustomFieldsUtils.getGpsDefaultFloorIdFromCustomFields(
                requestState.building, new ArrayList<>(requestState.building.floors));
        // Integer.parseInt throws NumberFormatException unless the custom field holds a decimal
        // integer.
        return Integer.parseInt(gpsDefaultFloor);
    }

    private boolean useGps() {
        return BuildingCustomFieldsUtils.useGps(requestState.building);
    }

    private boolean useBleFloorClassifier() {
        return BuildingCustomFieldsUtils.useBleFloorClassifier(requestState.building);
    }

    private boolean useWifiFloorClassifier() {
        return BuildingCustomFieldsUtils.useWifiFloorClassifier(requestState.building);
    }

    private boolean useBarometer(){
        // A global default, not taken from the request or the building.
        return DefaultPolicy.useBarometer;
    }


}
