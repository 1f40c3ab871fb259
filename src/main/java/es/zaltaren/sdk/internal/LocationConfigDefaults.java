/*
 * Builds the SDK's location request from remote configuration and then lays local settings on top.
 * Each createRemote method copies one of the static defaults maps, overlays the remote name/value
 * pairs by name, and parses every known key from its string form into a builder.
 * applyLocalOverrides then writes each non-null local setting onto those builders, builds the
 * nested options into the location builder and returns the finished request. The defaults maps are
 * shared static state that these methods only read, because each call copies one before
 * overlaying. Callers create the five builders first and pass them to applyLocalOverrides, which
 * changes them in place.
 */
package es.zaltaren.sdk.internal;

import android.app.Notification;

import es.zaltaren.sdk.location.AssetTrackingOptions;
import es.zaltaren.sdk.location.DiagnosticsOptions;
import es.zaltaren.sdk.location.ForegroundServiceNotificationOptions;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.OutdoorLocationOptions;
import es.zaltaren.sdk.location.RouteAdjustment;
import es.zaltaren.sdk.model.location.BeaconFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

/**
 * Every member here is static, so the class holds no per-instance state and is used through its
 * fields and nested types.
 */
public final class LocationConfigDefaults {

    /**
     * Single-method callback that receives a LocationRequest; as a one-method interface it can be
     * implemented with a lambda.
     */
    public interface RequestCallback {
        void onRequest(LocationRequest locationRequest);
    }

    /**
     * Shared mapper instance; ConfigMapper declares no fields, so every caller works with the same
     * object and no call leaves state behind for the next.
     */
    public static final ConfigMapper mapper = new ConfigMapper();

    // Default values used when the remote configuration does not provide a key.
    public static final HashMap<String, ?> locationDefaults = MapsKt.hashMapOf(
            new Pair<>("use_wifi", true),
            new Pair<>("use_ble", true),
            new Pair<>("use_gps", false),
            new Pair<>("use_barometer", false),
            new Pair<>("building_id", "-1"),
            new Pair<>("use_gyro", true),
            new Pair<>("use_compass", true),
            new Pair<>("ignore_wifi_throttling", false),
            new Pair<>("auto_enable_ble_during_positioning", true),
            new Pair<>("use_dead_reckoning", false),
            new Pair<>("motion_mode", LocationRequest.DEFAULT_MOTION_MODE),
            new Pair<>("use_foreground_service", true),
            new Pair<>("use_locations_cache", false),
            new Pair<>("use_battery_saver", false),
            new Pair<>("realtime_update_interval", LocationRequest.DEFAULT_REALTIME_UPDATE_INTERVAL),
            new Pair<>("smallest_displacement", 0.0f),
            new Pair<>("position_interval", 1000),
            new Pair<>("preload_info", false),
            new Pair<>("avoid_doze", false)
    );

    /**
     * Route-adjustment defaults. The thresholds are stored as integer 0 but read back with
     * Float.parseFloat, so "0" becomes 0.0f.
     */
    public static final HashMap<String, ?> routeAdjustmentDefaults = MapsKt.hashMapOf(
            new Pair<>("use_route_adjustment", false),
            new Pair<>("route_adjustment_distance_threshold", 0),
            new Pair<>("route_adjustment_angle_difference_threshold", 0)
    );

    /**
     * Outdoor defaults. building_detector_android holds an enum constant that is turned into text
     * with String.valueOf and back with BuildingDetector.valueOf. A remote value must therefore
     * match a constant name exactly, including case, or valueOf throws IllegalArgumentException.
     */
    public static final HashMap<String, ?> outdoorDefaults = MapsKt.hashMapOf(
            new Pair<>("building_detector_android", OutdoorLocationOptions.BuildingDetector.GPS_PROXIMITY),
            new Pair<>("scan_based_detector_always_on", false),
            new Pair<>("use_geofences_in_building_selector", false),
            new Pair<>("compute_interval", 0),
            new Pair<>("update_interval", 0),
            new Pair<>("minimum_outdoor_location_accuracy", 0),
            new Pair<>("enable_outdoor_positions", true),
            new Pair<>("average_snr_threshold", 28f),
            new Pair<>("center_position_in_building_during_transition", false),
            new Pair<>("enable_open_sky_detector", false)
    );

    /**
     * Diagnostics defaults with a single key, so a remote list without it leaves diagnostics
     * upload on.
     */
    public static final HashMap<String, Object> diagnosticsDefaults = MapsKt.hashMapOf(
            new Pair<>("upload_diagnostics_data", true)
    );

    /**
     * Asset-tracking defaults. The scanning interval 300 is later parsed with Long.parseLong, and
     * the blank filters entry yields an empty filter list.
     */
    public static final HashMap<String, ?> assetTrackingDefaults = MapsKt.hashMapOf(
            new Pair<>("asset_tracking_enabled", false),
            new Pair<>("asset_tracking_scanning_interval", 300),
            new Pair<>("asset_tracking_iterations_to_upload", 1),
            new Pair<>("asset_tracking_beacon_filters", "")
    );

    /**
     * Converts remote configuration lists into builder objects and merges local settings into
     * them. Its methods read only the static defaults and their arguments, and write only to the
     * builders and to Analytics.log.
     */
    public static final class ConfigMapper {

        // Values set in the local request override the ones coming from the remote configuration.
        public LocationRequest applyLocalOverrides(
                LocationRequest.Builder remoteLocationRequest,
                OutdoorLocationOptions.Builder outdoorLocationOptions,
                RouteAdjustment.Builder routeAdjustment,
                DiagnosticsOptions.Builder diagnosticsOptions,
                AssetTrackingOptions.Builder assetTrackingOptions,
                LocationRequest localLocationRequest
        ) {
            // Each local nested options object is rebuilt through its copy Builder, and the checks
            // below read from these built copies. Every override follows one pattern: a null local
            // getter keeps the remote value, while a non-null one replaces it and is logged under
            // the remote_config tag. Example: remote use_gps "true" with local useGps() false
            // gives a request with GPS off; local useGps() null keeps it on.
            OutdoorLocationOptions localOutdoorLocationOptions = new OutdoorLocationOptions.Builder(
                    localLocationRequest.getOutdoorLocationOptions()).build();
            RouteAdjustment localRouteAdjustment = new RouteAdjustment.Builder(
                    localLocationRequest.getRouteAdjustment()).build();
            DiagnosticsOptions localDiagnosticsOptions = new DiagnosticsOptions.Builder(
                    localLocationRequest.getDiagnosticsOptions()).build();
            AssetTrackingOptions localAssetTrackingOptions = new AssetTrackingOptions.Builder(
                    localLocationRequest.getAssetTrackingOptions()).build();

            // Start marker, paired with the end marker after the last override, so the local
            // changes appear as one block in the log.
            Analytics.log("Local config changes", "remote_config");

            // The local getter is nullable, and null means the caller left the setting unset,
            // which is distinct from false. So only an explicit local false turns Wi-Fi off when
            // the remote side enabled it.
            if (localLocationRequest.useWifi() != null) {
                remoteLocationRequest.useWifi(localLocationRequest.useWifi());
                Analytics.log("Local config - useWifi: " + localLocationRequest.useWifi(), "remote_config");
            }

            if (localLocationRequest.useBle() != null) {
                remoteLocationRequest.useBle(localLocationRequest.useBle());
                Analytics.log("Local config - useBle: " + localLocationRequest.useBle(), "remote_config");
            }

            if (localLocationRequest.useGps() != null) {
                remoteLocationRequest.useGps(localLocationRequest.useGps());
                Analytics.log("Local config - useGps: " + localLocationRequest.useGps(), "remote_config");
            }

            if (localLocationRequest.useBarometer() != null) {
                remoteLocationRequest.useBarometer(localLocationRequest.useBarometer());
                Analytics.log("Local config - useBarometer: " + localLocationRequest.useBarometer(), "remote_config");
            }

            // A non-null local building identifier replaces the remote one, including the "-1"
            // default that createRemoteLocationRequest stores when the remote list has no
            // building_id.
            if (localLocationRequest.getBuildingIdentifier() != null) {
                remoteLocationRequest.buildingIdentifier(localLocationRequest.getBuildingIdentifier());
                Analytics.log("Local config - buildingId: " + localLocationRequest.getBuildingIdentifier(), "remote_config");
            }

            if (localLocationRequest.useGyro() != null) {
                remoteLocationRequest.useGyro(localLocationRequest.useGyro());
                Analytics.log("Local config - useGyro: " + localLocationRequest.useGyro(), "remote_config");
            }

            if (localLocationRequest.useCompass() != null) {
                remoteLocationRequest.useCompass(localLocationRequest.useCompass());
                Analytics.log("Local config - useCompass: " + localLocationRequest.useCompass(), "remote_config");
            }

            if (localLocationRequest.isIgnoreWifiThrottling() != null) {
                remoteLocationRequest.ignoreWifiThrottling(localLocationRequest.isIgnoreWifiThrottling());
                Analytics.log("Local config - ignoreWifiThrottling: " + localLocationRequest.isIgnoreWifiThrottling(), "remote_config");
            }

            if (localLocationRequest.autoEnableBleDuringPositioning() != null) {
                remoteLocationRequest.autoEnableBleDuringPositioning(localLocationRequest.autoEnableBleDuringPositioning());
                Analytics.log("Local config - autoEnableBleDuringPositioning: " + localLocationRequest.autoEnableBleDuringPositioning(), "remote_config");
            }

            if (localLocationRequest.useDeadReckoning() != null) {
                remoteLocationRequest.useDeadReckoning(localLocationRequest.useDeadReckoning());
                Analytics.log("Local config - useDeadReckoning: " + localLocationRequest.useDeadReckoning(), "remote_config");
            }

            // The local motion mode goes to the same builder method as the remote value but is
            // passed through directly, without the string parsing that the remote path uses.
            if (localLocationRequest.getMotionMode() != null) {
                remoteLocationRequest.motionMode(localLocationRequest.getMotionMode());
                Analytics.log("Local config - motionMode: " + localLocationRequest.getMotionMode(), "remote_config");
            }

            if (localLocationRequest.useForegroundService() != null) {
                remoteLocationRequest.useForegroundService(localLocationRequest.useForegroundService());
                Analytics.log("Local config - useForegroundService: " + localLocationRequest.useForegroundService(), "remote_config");
            }

            if (localLocationRequest.useLocationsCache() != null) {
                remoteLocationRequest.useLocationsCache(localLocationRequest.useLocationsCache());
                Analytics.log("Local config - useLocationsCache: " + localLocationRequest.useLocationsCache(), "remote_config");
            }

            if (localLocationRequest.useBatterySaver() != null) {
                remoteLocationRequest.useBatterySaver(localLocationRequest.useBatterySaver());
                Analytics.log("Local config - useBatterySaver: " + localLocationRequest.useBatterySaver(), "remote_config");
            }

            if (localLocationRequest.getRealtimeUpdateInterval() != null) {
                remoteLocationRequest.realtimeUpdateInterval(localLocationRequest.getRealtimeUpdateInterval());
                Analytics.log("Local config - realtimeUpdateInterval: " + localLocationRequest.getRealtimeUpdateInterval(), "remote_config");
            }

            if (localLocationRequest.getSmallestDisplacement() != null) {
                remoteLocationRequest.smallestDisplacement(localLocationRequest.getSmallestDisplacement());
                Analytics.log("Local config - smallestDisplacement: " + localLocationRequest.getSmallestDisplacement(), "remote_config");
            }

            // Route-adjustment overrides go to the separate routeAdjustment builder, not to the
            // location builder. They only reach the request when that builder is built at the end
            // of this method.
            if (localRouteAdjustment.useRouteAdjustment() != null) {
                routeAdjustment.useRouteAdjustment(localRouteAdjustment.useRouteAdjustment());
                Analytics.log("Local config - useRouteAdjustment: " + localRouteAdjustment.useRouteAdjustment(), "remote_config");
            }

            if (localRouteAdjustment.getDistanceThreshold() != null) {
                routeAdjustment.distanceThreshold(localRouteAdjustment.getDistanceThreshold());
                Analytics.log("Local config - distanceThreshold: " + localRouteAdjustment.getDistanceThreshold(), "remote_config");
            }

            if (localRouteAdjustment.getAngleDifferenceThreshold() != null) {
                routeAdjustment.angleDifferenceThreshold(localRouteAdjustment.getAngleDifferenceThreshold());
                Analytics.log("Local config - angleDifferenceThreshold: " + localRouteAdjustment.getAngleDifferenceThreshold(), "remote_config");
            }

            // The local interval overrides the value the remote side read from the
            // position_interval key, whose default is 1000.
            if (localLocationRequest.getInterval() != null) {
                remoteLocationRequest.interval(localLocationRequest.getInterval());
                Analytics.log("Local config - interval: " + localLocationRequest.getInterval(), "remote_config");
            }

            if (localLocationRequest.isPreloadInfo() != null) {
                remoteLocationRequest.preloadInfo(localLocationRequest.isPreloadInfo());
                Analytics.log("Local config - preloadInfo: " + localLocationRequest.isPreloadInfo(), "remote_config");
            }

            if (localLocationRequest.avoidDoze() != null) {
                remoteLocationRequest.avoidDoze(localLocationRequest.avoidDoze());
                Analytics.log("Local config - avoidDoze: " + localLocationRequest.avoidDoze(), "remote_config");
            }

            // Beacon filters are applied only when the local collection is non-null and non-empty.
            // An empty local collection therefore leaves the remote filters parsed from
            // filter_beacon_uuids in place. The log line is labelled beaconUuids but prints the
            // whole filter collection.
            final Collection<BeaconFilter> localBeaconFilters = localLocationRequest.getBeaconFilters();
            if (localBeaconFilters != null && !localBeaconFilters.isEmpty()) {
                remoteLocationRequest.addBeaconFilters(localLocationRequest.getBeaconFilters());
                Analytics.log("Local config - beaconUuids: " + localLocationRequest.getBeaconFilters(), "remote_config");
            }

            // The foreground-service notification and its options are applied without logging.
            // createRemoteLocationRequest never sets either one, so a null here leaves the
            // builder's own value.
            final Notification foregroundServiceNotification = localLocationRequest.getForegroundServiceNotification();
            if (foregroundServiceNotification != null) {
                remoteLocationRequest.foregroundServiceNotification(foregroundServiceNotification);
            }

            final ForegroundServiceNotificationOptions foregroundServiceNotificationOptions =
                    localLocationRequest.getForegroundServiceNotificationOptions();
            if (foregroundServiceNotificationOptions != null) {
                remoteLocationRequest.foregroundServiceNotificationOptions(foregroundServiceNotificationOptions);
            }

            // Outdoor overrides are written into the outdoorLocationOptions builder, which is
            // built and attached to the request only at the end of this method.
            if (localOutdoorLocationOptions.getBuildingDetector() != null) {
                outdoorLocationOptions.buildingDetector(localOutdoorLocationOptions.getBuildingDetector());
                Analytics.log("Local config - buildingDetector: " + localLocationRequest.getOutdoorLocationOptions().getBuildingDetector(), "remote_config");
            }

            if (localOutdoorLocationOptions.isScansBasedDetectorAlwaysOn() != null) {
                outdoorLocationOptions.scansBasedDetectorAlwaysOn(localOutdoorLocationOptions.isScansBasedDetectorAlwaysOn());
                Analytics.log("Local config - scansBasedDetectorAlwaysOn: " + localLocationRequest.getOutdoorLocationOptions().isScansBasedDetectorAlwaysOn(), "remote_config");
            }

            if (localOutdoorLocationOptions.useGeofencesInBuildingSelector() != null) {
                outdoorLocationOptions.useGeofencesInBuildingSelector(localOutdoorLocationOptions.useGeofencesInBuildingSelector());
                Analytics.log("Local config - useGeofencesInBuildingSelector: " + localLocationRequest.getOutdoorLocationOptions().useGeofencesInBuildingSelector(), "remote_config");
            }

            if (localOutdoorLocationOptions.getComputeInterval() != null) {
                outdoorLocationOptions.computeInterval(localOutdoorLocationOptions.getComputeInterval());
                Analytics.log("Local config - computeInterval: " + localLocationRequest.getOutdoorLocationOptions().getComputeInterval(), "remote_config");
            }

            if (localOutdoorLocationOptions.getUpdateInterval() != null) {
                outdoorLocationOptions.updateInterval(localOutdoorLocationOptions.getUpdateInterval());
                Analytics.log("Local config - updateInterval: " + localLocationRequest.getOutdoorLocationOptions().getUpdateInterval(), "remote_config");
            }

            if (localOutdoorLocationOptions.getMinimumOutdoorLocationAccuracy() != null) {
                outdoorLocationOptions.minimumOutdoorLocationAccuracy(localOutdoorLocationOptions.getMinimumOutdoorLocationAccuracy());
                Analytics.log("Local config - minimumOutdoorLocationAccuracy: " + localLocationRequest.getOutdoorLocationOptions().getMinimumOutdoorLocationAccuracy(), "remote_config");
            }

            if (localOutdoorLocationOptions.isOutdoorPositionsEnabled() != null) {
                outdoorLocationOptions.enableOutdoorPositions(localOutdoorLocationOptions.isOutdoorPositionsEnabled());
                Analytics.log("Local config - outdoorPositionsEnables: " + localLocationRequest.getOutdoorLocationOptions().isOutdoorPositionsEnabled(), "remote_config");
            }

            if (localOutdoorLocationOptions.getAverageSnrThreshold() != null) {
                outdoorLocationOptions.averageSnrThreshold(localOutdoorLocationOptions.getAverageSnrThreshold());
                Analytics.log("Local config - averageSnrThreshold: " + localLocationRequest.getOutdoorLocationOptions().getAverageSnrThreshold(), "remote_config");
            }

            if (localOutdoorLocationOptions.centerPositionInBuildingDuringTransition() != null) {
                outdoorLocationOptions.centerPositionInBuildingDuringTransition(localOutdoorLocationOptions.centerPositionInBuildingDuringTransition());
                Analytics.log("Local config - centerPositionInBuildingDuringTransitioning: " + localLocationRequest.getOutdoorLocationOptions().centerPositionInBuildingDuringTransition(), "remote_config");
            }

            if (localOutdoorLocationOptions.enableOpenSkyDetector() != null) {
                outdoorLocationOptions.enableOpenSkyDetector(localOutdoorLocationOptions.enableOpenSkyDetector());
                Analytics.log("Local config - enableOpenSkyDetector: " + localLocationRequest.getOutdoorLocationOptions().enableOpenSkyDetector(), "remote_config");
            }

            // A local false stops diagnostics upload even though the default is true; a null keeps
            // whatever the remote side parsed.
            final Boolean isUploadMonitoringData = localDiagnosticsOptions.isUploadDiagnosticsData();
            if (isUploadMonitoringData != null) {
                diagnosticsOptions.uploadDiagnosticsData(isUploadMonitoringData);
                Analytics.log("Local config - isUploadMonitoringData: " + localLocationRequest.getDiagnosticsOptions().isUploadDiagnosticsData(), "remote_config");
            }

            // Asset-tracking overrides (enabled flag, scanning interval as a Long, iterations to
            // upload as an Integer) are each applied only when non-null.
            final Boolean assetTrackingEnabled = localAssetTrackingOptions.isEnabled();
            if (assetTrackingEnabled != null) {
                assetTrackingOptions.setEnabled(assetTrackingEnabled);
                Analytics.log("Local config - assetTracking: " + localLocationRequest.getAssetTrackingOptions().isEnabled(), "remote_config");
            }

            final Long assetTrackingScanningInterval = localAssetTrackingOptions.scanningInterval();
            if (assetTrackingScanningInterval != null) {
                assetTrackingOptions.scanningInterval(assetTrackingScanningInterval);
                Analytics.log("Local config - assetTracking scanningInterval: " + localLocationRequest.getAssetTrackingOptions().scanningInterval(), "remote_config");
            }

            final Integer assetTrackingIterationsToUpload = localAssetTrackingOptions.iterationsToUpload();
            if (assetTrackingIterationsToUpload != null) {
                assetTrackingOptions.scanIterationsToUpload(assetTrackingIterationsToUpload);
                Analytics.log("Local config - assetTracking iterationsToUpload: " + localLocationRequest.getAssetTrackingOptions().iterationsToUpload(), "remote_config");
            }

            // Local asset-tracking filters are applied only when the collection is non-empty. An
            // empty one keeps the remote filters parsed from asset_tracking_beacon_filters.
            final Collection<BeaconFilter> beaconFilters = localAssetTrackingOptions.getBeaconFilters();
            if (!beaconFilters.isEmpty()) {
                assetTrackingOptions.beaconFilters(localAssetTrackingOptions.getBeaconFilters());
                Analytics.log("Local config - assetTracking: beaconFilters " + localLocationRequest.getAssetTrackingOptions().getBeaconFilters(), "remote_config");
            }

            Analytics.log("Local config changes end", "remote_config");

            // Every override above must reach its builder before these build calls. Each nested
            // options object is built once here and attached to the location builder, whose build
            // produces the returned request. After the call, the five builders passed in hold the
            // merged state.
            final LocationRequest finalLocationRequest = remoteLocationRequest
                    .outdoorLocationOptions(outdoorLocationOptions.build())
                    .routeAdjustment(routeAdjustment.build())
                    .diagnosticsOptions(diagnosticsOptions.build())
                    .assetTrackingOptions(assetTrackingOptions.build())
                    .build();
            return finalLocationRequest;
        }

        /**
         * Starts from the location defaults and puts every remote entry by name, so a later entry
         * with the same name wins and keys meant for other groups sit unused in the map. Example:
         * entries use_wifi="false" and position_interval="500" give Wi-Fi off and interval 500,
         * while every other key keeps its default.
         */
        public LocationRequest.Builder createRemoteLocationRequest(final List<RemoteConfigValue> remoteConfigurationWithValues) {
            Analytics.log("Remote config - Start", "remote_config");
            // The defaults map is copied, so remote entries never change the shared static map and
            // each call starts again from the untouched defaults.
            final HashMap<String, Object> hm = new HashMap<>(locationDefaults);
            for (final RemoteConfigValue remoteConfigValue : remoteConfigurationWithValues) {
                hm.put(remoteConfigValue.name, remoteConfigValue.value);
                Analytics.log("Remote config - " + remoteConfigValue.name + ": " + remoteConfigValue.value, "remote_config");
            }
            // Boolean.parseBoolean accepts "true" in any case and treats anything else as false,
            // including "1", "yes" or a null value, which String.valueOf turns into "null".
            // Integer.parseInt throws NumberFormatException on text such as "1000ms" or "1.5". The
            // enum valueOf calls throw IllegalArgumentException on an unknown name. None of these
            // exceptions are caught, so one bad remote value fails the whole call.
            final LocationRequest.Builder builder = new LocationRequest.Builder()
                    .useWifi(Boolean.parseBoolean(String.valueOf(hm.get("use_wifi"))))
                    .useBle(Boolean.parseBoolean(String.valueOf(hm.get("use_ble"))))
                    .useGps(Boolean.parseBoolean(String.valueOf(hm.get("use_gps"))))
                    .useBarometer(Boolean.parseBoolean(String.valueOf(hm.get("use_barometer"))))
                    .buildingIdentifier(String.valueOf(hm.get("building_id")))
                    .useGyro(Boolean.parseBoolean(String.valueOf(hm.get("use_gyro"))))
                    .useCompass(Boolean.parseBoolean(String.valueOf(hm.get("use_compass"))))
                    .ignoreWifiThrottling(Boolean.parseBoolean(String.valueOf(hm.get("ignore_wifi_throttling"))))
                    .autoEnableBleDuringPositioning(Boolean.parseBoolean(String.valueOf(hm.get("auto_enable_ble_during_positioning"))))
                    .useDeadReckoning(Boolean.parseBoolean(String.valueOf(hm.get("use_dead_reckoning"))))
                    .motionMode(LocationRequest.MotionMode.valueOf(String.valueOf(hm.get("motion_mode"))))
                    .useForegroundService(Boolean.parseBoolean(String.valueOf(hm.get("use_foreground_service"))))
                    .useLocationsCache(Boolean.parseBoolean(String.valueOf(hm.get("use_locations_cache"))))
                    .useBatterySaver(Boolean.parseBoolean(String.valueOf(hm.get("use_battery_saver"))))
                    .realtimeUpdateInterval(LocationRequest.RealtimeUpdateInterval.valueOf(String.valueOf(hm.get("realtime_update_interval"))))
                    .smallestDisplacement(Float.parseFloat(String.valueOf(hm.get("smallest_displacement"))))
                    .interval(Integer.parseInt(String.valueOf(hm.get("position_interval"))))
                    .preloadInfo(Boolean.parseBoolean(String.valueOf(hm.get("preload_info"))))
                    .avoidDoze(Boolean.parseBoolean(String.valueOf(hm.get("avoid_doze"))));

            // Comma-separated list of beacon UUIDs, each turned into a filter.
            final Object filterBeaconUuids = hm.get("filter_beacon_uuids");
            // filter_beacon_uuids has no entry in locationDefaults. Without that remote key the
            // lookup is null and the builder gets an empty list.
            List<BeaconFilter> beaconFilters = null;
            if (filterBeaconUuids != null) {
                String filterBeaconUuidsString = filterBeaconUuids.toString();
                if (filterBeaconUuidsString != null) {
                    // Kotlin split with a "," delimiter, case-sensitive and with no limit, keeps
                    // every piece as it is. "u1,u2" gives two filters, "u1, u2" keeps the leading
                    // space on the second piece, and "u1,,u2" yields an empty piece in the middle.
                    List<String> uuids = StringsKt.split(filterBeaconUuidsString, new String[]{","}, false, 0);
                    beaconFilters = new ArrayList<>(uuids.size());
                    for (final String uuid : uuids) {
                        beaconFilters.add(new BeaconFilter.Builder().uuid(uuid).build());
                    }
                }
            }

            // An empty list is passed instead of null, so addBeaconFilters always receives a list.
            final LocationRequest.Builder finalBuilder = builder
                    .addBeaconFilters(beaconFilters != null ? beaconFilters : new ArrayList<>());
            return finalBuilder;
        }

        /**
         * Uses the same overlay-then-parse pattern for the outdoor keys. Example: remote
         * compute_interval="5000" gives computeInterval 5000. average_snr_threshold's default 28f
         * becomes the text "28.0" and parses back to 28.0f.
         */
        public OutdoorLocationOptions.Builder createRemoteOutdoorLocationOptions(final List<RemoteConfigValue> remoteConfigurationWithValues) {
            final HashMap<String, Object> hm = new HashMap<>(outdoorDefaults);
            for (final RemoteConfigValue remoteConfigValue : remoteConfigurationWithValues) {
                hm.put(remoteConfigValue.name, remoteConfigValue.value);
            }
            // The marker is logged after the overlay and before parsing, so it is still in the log
            // when a parse below throws.
            Analytics.log("Remote config - createRemoteOutdoorLocationOptions", "remote_config");
            final OutdoorLocationOptions.Builder builder = new OutdoorLocationOptions.Builder()
                    .buildingDetector(OutdoorLocationOptions.BuildingDetector.valueOf(String.valueOf(hm.get("building_detector_android"))))
                    .scansBasedDetectorAlwaysOn(Boolean.parseBoolean(String.valueOf(hm.get("scan_based_detector_always_on"))))
                    .useGeofencesInBuildingSelector(Boolean.parseBoolean(String.valueOf(hm.get("use_geofences_in_building_selector"))))
                    .computeInterval(Integer.parseInt(String.valueOf(hm.get("compute_interval"))))
                    .updateInterval(Integer.parseInt(String.valueOf(hm.get("update_interval"))))
                    .minimumOutdoorLocationAccuracy(Integer.parseInt(String.valueOf(hm.get("minimum_outdoor_location_accuracy"))))
                    .enableOutdoorPositions(Boolean.parseBoolean(String.valueOf(hm.get("enable_outdoor_positions"))))
                    .averageSnrThreshold(Float.parseFloat(String.valueOf(hm.get("average_snr_threshold"))))
                    .centerPositionInBuildingDuringTransition(Boolean.parseBoolean(String.valueOf(hm.get("center_position_in_building_during_transition"))))
                    .enableOpenSkyDetector(Boolean.parseBoolean(String.valueOf(hm.get("enable_open_sky_detector"))));
            return builder;
        }

        /**
         * Thresholds parse with Float.parseFloat, so the integer defaults of 0 become 0.0f and a
         * remote "2.5" becomes 2.5f. Like the other numeric keys, non-numeric text throws
         * NumberFormatException.
         */
        public RouteAdjustment.Builder createRemoteRouteAdjustment(final List<RemoteConfigValue> remoteConfigurationWithValues) {
            final HashMap<String, Object> hm = new HashMap<>(routeAdjustmentDefaults);
            for (final RemoteConfigValue remoteConfigValue : remoteConfigurationWithValues) {
                hm.put(remoteConfigValue.name, remoteConfigValue.value);
            }
            Analytics.log("Remote config - createRemoteRouteAdjustment", "remote_config");
            final RouteAdjustment.Builder builder = new RouteAdjustment.Builder()
                    .useRouteAdjustment(Boolean.parseBoolean(String.valueOf(hm.get("use_route_adjustment"))))
                    .distanceThreshold(Float.parseFloat(String.valueOf(hm.get("route_adjustment_distance_threshold"))))
                    .angleDifferenceThreshold(Float.parseFloat(String.valueOf(hm.get("route_adjustment_angle_difference_threshold"))));
            return builder;
        }

        /**
         * A missing key leaves uploadDiagnosticsData true from the defaults, while a remote
         * "false" or any text other than "true" in any case turns it off.
         */
        public DiagnosticsOptions.Builder createRemoteDiagnosticsOptions(final List<RemoteConfigValue> remoteConfigurationWithValues) {
            final HashMap<String, Object> hm = new HashMap<>(diagnosticsDefaults);
            for (final RemoteConfigValue remoteConfigValue : remoteConfigurationWithValues) {
                hm.put(remoteConfigValue.name, remoteConfigValue.value);
            }
            final DiagnosticsOptions.Builder diagnosticOptionsBuilder = new DiagnosticsOptions.Builder()
                            .uploadDiagnosticsData(Boolean.parseBoolean(String.valueOf(
                                    hm.get("upload_diagnostics_data"))));
            // Logged only after the builder is made, so the marker appears only when parsing
            // succeeded.
            Analytics.log("Remote config - createRemoteDiagnosticsOptions", "remote_config");
            return diagnosticOptionsBuilder;
        }

        /**
         * The scanning interval goes through Long.parseLong (default 300) and iterations to upload
         * through Integer.parseInt (default 1).
         */
        public AssetTrackingOptions.Builder createRemoteAssetTrackingOptions(final List<RemoteConfigValue> remoteConfigurationWithValues) {
            final HashMap<String, Object> hm = new HashMap<>(assetTrackingDefaults);
            for (final RemoteConfigValue remoteConfigValue : remoteConfigurationWithValues) {
                hm.put(remoteConfigValue.name, remoteConfigValue.value);
            }
            final AssetTrackingOptions.Builder builder = new AssetTrackingOptions.Builder()
                    .setEnabled(Boolean.parseBoolean(String.valueOf(hm.get("asset_tracking_enabled"))))
                    .scanningInterval(Long.parseLong(String.valueOf(hm.get("asset_tracking_scanning_interval"))))
                    .scanIterationsToUpload(Integer.parseInt(String.valueOf(hm.get("asset_tracking_iterations_to_upload"))));

            // A blank value means no beacon filters.
            final Object beaconFilters = hm.get("asset_tracking_beacon_filters");
            List<BeaconFilter> beaconFiltersList = null;
            if (beaconFilters != null) {
                String uuidsString = beaconFilters.toString();
                // isBlank makes the default empty string, or whitespace-only text, give no
                // filters. Other text is split on commas the same way as filter_beacon_uuids, so
                // "u1,u2" gives two filters.
                if (uuidsString != null && !StringsKt.isBlank(uuidsString)) {
                    List<String> uuids = StringsKt.split(uuidsString, new String[]{","}, false, 0);
                    beaconFiltersList = new ArrayList<>(uuids.size());
                    for (final String uuid : uuids) {
                        beaconFiltersList.add(new BeaconFilter.Builder().uuid(uuid).build());
                    }
                }
            }

            // When no usable filter text was found, beaconFilters receives an empty list rather
            // than null, and the log marker after it is written only when parsing succeeded.
            final AssetTrackingOptions.Builder finalBuilder = builder
                    .beaconFilters(beaconFiltersList != null ? beaconFiltersList : new ArrayList<>());
            Analytics.log("Remote config - createAssetTrackingOptions", "remote_config");
            return finalBuilder;
        }
    }
}
