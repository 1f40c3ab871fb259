/*
 * Gathers static helpers for the SDK's location layer: building SdkError values, forming cache,
 * storage and building paths, writing building info as JSON, geometry in a building's cartesian
 * frame, assembling the location-request protobuf from a LocationRequest plus live device state,
 * building the foreground-service notification, turning routes into point lists and per-floor
 * segments, converting realtime batches, and delivering navigation events. The class keeps no
 * fields; shared values come from EndpointHolder, DaoProvider, DefaultPolicy and the SDK
 * configuration. Geometry flows from distanceToBuildingBounds, which converts a geographic fix to
 * cartesian coordinates, into nearestCorner, which measures candidate edge points with
 * projectOntoSegment. buildZaltarenMessage fills its request through the add* helpers and the
 * device-state readers defined further down. Each post* method queues its matching notify* method
 * on the main handler, so listeners run later on that handler's thread.
 */
package es.zaltaren.sdk.internal;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;


import es.zaltaren.sdk.R;
import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.location.ForegroundServiceNotificationOptions;
import es.zaltaren.sdk.location.ForegroundServiceNotificationReceiver;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.OutdoorLocationOptions;
import es.zaltaren.sdk.location.util.CoordinateConverter;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.model.cartography.PoiWithDistance;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.directions.Route;
import es.zaltaren.sdk.model.directions.RouteSegment;
import es.zaltaren.sdk.model.directions.RouteStep;
import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.model.location.BeaconFilter;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.location.Dimensions;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.model.navigation.NavigationProgress;
import es.zaltaren.sdk.model.realtime.RealTimeData;
import es.zaltaren.sdk.navigation.NavigationListener;
import es.zaltaren.sdk.v1.Point2f;
import es.zaltaren.sdk.v1.messages.Messages;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.Identifier;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkUtils {

    /**
     * All location errors built here share the LOCATION domain and differ only by code and
     * message; buildingModelError goes through this method.
     */
    public static SdkError createError(int code, String message) {
        SdkError.Builder builder = new SdkError.Builder();
        builder.domain = Error.Domain.LOCATION;
        builder.code = code;
        builder.message = message;
        return new SdkError(builder);
    }

    /**
     * Unlike createError, this keeps the underlying network error as a parcelable extra, so
     * callers can read the cause back from the error's extras.
     */
    public static SdkError buildingDownloadError(Error networkError) {
        SdkError.Builder builder = new SdkError.Builder();
        builder.domain = Error.Domain.LOCATION;
        builder.code = 8004;
        builder.message = "Error downloading building model";
        // The cause is stored as-is under this fixed key; a reader must use the same key string to
        // fetch it.
        builder.extras.putParcelable("EXTRA_NETWORK_ERROR", networkError);
        return new SdkError(builder);
    }

    public static SdkError buildingModelError() {
        return SdkUtils.createError(8005, "Error processing building model");
    }

    /**
     * No code is set, so the builder's default code is used. The message gets a fixed prefix, e.g.
     * "timeout" becomes "Internal error: timeout".
     */
    public static SdkError createInternalError(String message) {
        SdkError.Builder builder = new SdkError.Builder();
        builder.domain = Error.Domain.INTERNAL;
        builder.message = "Internal error: " + message;
        return new SdkError(builder);
    }

    /**
     * The path depends on both endpoint values as they are at call time, so cached data is kept
     * apart for each endpoint pair.
     */
    public static String getCachePath() {
        return "cache/" + EndpointHolder.primaryUrl + "/" + EndpointHolder.secondaryUrl;
    }

    /**
     * Relative path with no leading slash, e.g. ("12", "model.json") gives
     * "buildings/12/model.json"; floorPath adds the floor identifier as one more level.
     */
    public static String buildingPath(String buildingIdentifier, String fileName) {
        return "buildings/" + buildingIdentifier + "/" + fileName;
    }

    public static String floorPath(String buildingIdentifier, String floorIdentifier, String fileName) {
        return "buildings/" + buildingIdentifier + "/" + floorIdentifier + "/" + fileName;
    }

    public static String toJson(BuildingInfo2 buildingInfo) throws JSONException {
        // The key names are local, so any reader of this JSON must use these exact strings.
        String ZALTAREN_BUILDING_IDENTIFIER = "buildingIdentifier";
        String LATITUDE = "latitude";
        String LONGITUDE = "longitude";
        String ROTATION = "rotation";
        String WIDTH = "width";
        String HEIGHT = "height";
        String FLOORS_INFO = "floorsInfo";
        String FLOOR_IDENTIFIER = "floorIdentifier";
        String LEVEL = "level";


        JSONObject jsonBuildingInfo = new JSONObject();
        jsonBuildingInfo.put(ZALTAREN_BUILDING_IDENTIFIER, buildingInfo.getIdentifier());
        jsonBuildingInfo.put(LATITUDE, buildingInfo.getCenter().getLatitude());
        jsonBuildingInfo.put(LONGITUDE, buildingInfo.getCenter().getLongitude());
        // Rotation is written in radians, not degrees, and the size as the building's width and
        // height values.
        jsonBuildingInfo.put(ROTATION, buildingInfo.getRotation().radians());
        jsonBuildingInfo.put(WIDTH, buildingInfo.getDimensions().getWidth());
        jsonBuildingInfo.put(HEIGHT, buildingInfo.getDimensions().getHeight());

        // One object per floor, in the order buildingInfo.floors yields them, each holding the
        // floor identifier and its level number.
        JSONArray jsonFloors = new JSONArray();
        for (Floor floor : buildingInfo.floors) {
            JSONObject jsonFloor = new JSONObject();
            jsonFloor.put(FLOOR_IDENTIFIER, floor.getIdentifier());
            jsonFloor.put(LEVEL, floor.getFloor());
            jsonFloors.put(jsonFloor);
        }
        jsonBuildingInfo.put(FLOORS_INFO, jsonFloors);

        // JSONObject.put throws JSONException for NaN or infinite doubles, so a building with such
        // a center, rotation or size fails here instead of producing text.
        return jsonBuildingInfo.toString();
    }

    /**
     * Used as the comparator in findNearbyPois; gives ascending order of distance through the
     * distance value's own compareTo.
     */
    public static int compareByDistance(PoiWithDistance poi1, PoiWithDistance poi2) {
        return poi1.getDistance().compareTo(poi2.getDistance());
    }

    /**
     * Packs the second and third beacon identifiers into one int, e.g. 12 and 345 give 12 * 10000
     * + 345 = 120345.
     */
    public static final int computeBeaconKey(final Beacon b) {
        return (b.getId2().toInt() * 10000) + b.getId3().toInt();
    }

    /**
     * Returns 0 for a fix inside or on the building's rectangle, Float.MAX_VALUE when there is no
     * building, and otherwise the distance from the fix to the edge point chosen by nearestCorner,
     * in the building's cartesian units.
     */
    public static float distanceToBuildingBounds(Building building, android.location.Location location) {
        if (building == null) {
            return Float.MAX_VALUE;
        }

        double latitude = location.getLatitude();
        double longitude = location.getLongitude();

        Dimensions buildingSize = building.getDimensions();

        // The converter maps latitude and longitude into the building's own frame, where the
        // rectangle runs from (0, 0) to (width, height) after rotation about the center.
        CoordinateConverter converter = new CoordinateConverter(
                buildingSize,
                building.getCenter(),
                building.getRotation()
        );
        CartesianCoordinate cartLoc = converter.toCartesianCoordinate(
                new Coordinate(latitude, longitude)
        );
        Point2f coordinates = new Point2f(cartLoc.getX(), cartLoc.getY());

        final double width = buildingSize.getWidth();
        final double height = buildingSize.getHeight();

        converter = new CoordinateConverter(
                buildingSize,
                building.getCenter(),
                building.getRotation()
        );
        cartLoc = converter.toCartesianCoordinate(
                new Coordinate(latitude, longitude)
        );

        // A point exactly on an edge counts as inside, e.g. with width 10 and height 6 the point
        // (10, 6) returns 0 while (4, 7) is outside because y exceeds 6.
        if (cartLoc.getX() > width
                || cartLoc.getY() > height
                || cartLoc.getX() < 0
                || cartLoc.getY() < 0) {

            // Building corners
            Point2f topLeft = new Point2f(0, 0);
            Point2f topRight = new Point2f(width, 0);
            Point2f bottomLeft = new Point2f(0, height);
            Point2f bottomRight = new Point2f(width, height);

            // The list order feeds nearestCorner only through the stable sort, where it settles
            // ties between corners at equal distance.
            List<Point2f> corners = new ArrayList<>();
            corners.add(topLeft);
            corners.add(topRight);
            corners.add(bottomLeft);
            corners.add(bottomRight);

            Point2f c = nearestCorner(corners, coordinates);

            // Distance is measured from the unclamped cartesian point to the chosen edge point,
            // and narrowed from double to float.
            return (float) c.distanceTo(coordinates);
        }

        return 0;
    }

    /**
     * Sorts the corners by distance to the point, then with four distinct corners projects the
     * point onto the edges from the nearest corner to the second and third nearest, keeping
     * whichever projection is closer; otherwise it returns the nearest corner itself.
     */
    public static Point2f nearestCorner(
            List<Point2f> corners,
            final Point2f coordinates
    ) {
        List<Point2f> allPts = new ArrayList<>(corners);
        // Collections.sort is stable, so corners at equal distance keep their input order, which
        // decides which ones count as second and third nearest.
        Collections.sort(allPts, (a, b) -> Double.compare(a.distanceTo(coordinates), b.distanceTo(coordinates)));

        // Transform to a set to remove duplicates.
        Set<Point2f> noRepeats = new LinkedHashSet<>(allPts);
        // The LinkedHashSet keeps the first occurrence in sorted order, so the nearest copy of any
        // repeated corner survives; what counts as a duplicate depends on Point2f equality.
        allPts = new ArrayList<>(noRepeats);

        // Find the nearest point on the building bounds.
        // This algorithm assumes that the building is a rectangle. If there are not
        // four distinct corners, the nearest corner is returned.
        Point2f p = allPts.get(0);
        // When corners coincide, e.g. a building of zero width, fewer than four remain and no
        // projection is tried.
        if (allPts.size() == 4) {
            // Project the point on the edge between the nearest and the second nearest corner.
            Point2f cnp = projectOntoSegment(allPts.get(0), allPts.get(1), coordinates);
            // Project it also on the edge between the nearest and the third nearest corner.
            Point2f cnp2 = projectOntoSegment(allPts.get(0), allPts.get(2), coordinates);

            // On a tie the second projection, toward the third nearest corner, is kept.
            if (cnp.distanceTo(coordinates) < cnp2.distanceTo(coordinates)) {
                p = cnp;
            } else {
                p = cnp2;
            }
        }
        return p;
    }

    /**
     * With v (0, 0), w (10, 0) and p (4, 3): l2 is 100, t is (4 * 10 + 3 * 0) / 100 = 0.4, giving
     * (4, 0). With p (-2, 5), t is -0.2 and clamps to 0, giving v itself.
     */
    public static <T extends Point2f> Point2f projectOntoSegment(T v, T w, T p) {
        // Projects p onto the segment vw, clamped to its ends.
        double l2 = Math.pow(v.getX() - w.getX(), 2) + Math.pow(v.getY() - w.getY(), 2);
        // A zero-length segment has no direction, so the input point is returned unchanged rather
        // than dividing by zero.
        if (l2 == 0) {
            return p;
        }
        // t is the position of p's foot along vw, as a fraction of the segment's length: 0 at v, 1
        // at w.
        double t = ((p.getX() - v.getX()) * (w.getX() - v.getX()) + (p.getY() - v.getY()) * (w.getY() - v.getY())) / l2;
        // Clamping keeps the result on the segment, so points beyond either end map to that end.
        t = Math.max(0, Math.min(1, t));

        double x = v.getX() + t * (w.getX() - v.getX());
        double y = v.getY() + t * (w.getY() - v.getY());

        // The result is always a plain Point2f, whatever subtype T the inputs are.
        return new Point2f(x, y);
    }

    /**
     * Builds the full outbound message for one location session from the request, live device
     * state and the model details. The building identifier and every route point's building and
     * floor identifiers go through Integer.parseInt, so non-numeric identifiers throw
     * NumberFormatException.
     */
    public static Messages.ZaltarenMessage buildZaltarenMessage(
            final Context context,
            final LocationRequest locationRequest,
            long timestampSession,
            final String modelIdentifier,
            final Date modelTrainingDate) {

        // toSlug turns spaces into dashes and drops other symbols, then the result is upper-cased,
        // e.g. "Model X 5" becomes "MODEL-X-5".
        String deviceModel = toSlug(Build.MODEL).replace(":", "").toUpperCase();
        String packageName = context.getPackageName();

        PackageManager packageManager = context.getPackageManager();

        boolean gyroAvailable = packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE);
        // A sensor is reported active only when the hardware exists and the request asks for it,
        // so a request for the gyroscope on a device without one reports false.
        boolean gyroActive = gyroAvailable && locationRequest.useGyro();

        boolean compassAvailable = packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS);
        boolean compassActive = compassAvailable && locationRequest.useCompass();

        // Location options
        OutdoorLocationOptions outdoorLocationOptions = locationRequest.getOutdoorLocationOptions();

        // Features and intervals are repeated entries appended in call order; nothing is replaced,
        // so adding the same feature twice sends two entries.
        Messages.LocationRequest.Builder locationRequestBuilder = Messages.LocationRequest.newBuilder();

        // Add location request features indicators
        addBooleanFeature(locationRequestBuilder, Messages.Feature.Features.BLE, locationRequest.useBle());
        addBooleanFeature(locationRequestBuilder, Messages.Feature.Features.GYRO, gyroActive);
        addBooleanFeature(locationRequestBuilder, Messages.Feature.Features.COMPASS, compassActive);
        addBooleanFeature(locationRequestBuilder, Messages.Feature.Features.DOZE, isDeviceIdleMode(context));
        addBooleanFeature(locationRequestBuilder, Messages.Feature.Features.FOREGROUND_SERVICE, locationRequest.useForegroundService());
        addBooleanFeature(locationRequestBuilder, Messages.Feature.Features.GLOBAL_LOCATION, locationRequest.useGlobalLocation());
        addBooleanFeature(locationRequestBuilder, Messages.Feature.Features.WIFI, locationRequest.useWifi());

        // Screen state is read once here at build time; it is not tracked afterwards.
        boolean isScreenOn = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isInteractive();

        // Add additional features indicators
        addBooleanFeature(locationRequestBuilder, Messages.Feature.Features.SCREEN, isScreenOn);
        addBooleanFeature(locationRequestBuilder, Messages.Feature.Features.DEAD_RECKONING, locationRequest.useDeadReckoning());
        // Sent as the name of the LocationMode constant, so renaming a constant changes the value
        // sent.
        addStringFeature(locationRequestBuilder, Messages.Feature.Features.ACTIVE_LOCATION_PROVIDER, getLocationMode(context).name());

        // Add device info features
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // The numeric Wi-Fi state is sent as a readable name, or an empty string for states
        // wifiStateName does not map.
        addStringFeature(locationRequestBuilder, Messages.Feature.Features.WIFI_SENSOR_STATE, wifiStateName(wifiManager.getWifiState()));
        addBooleanFeature(locationRequestBuilder, Messages.Feature.Features.BLE_SENSOR_ENABLED, isBluetoothEnabled());
        addStringFeature(locationRequestBuilder, Messages.Feature.Features.WIFI_CONNECTED_TO_NETWORK, getWifiConnectionState(context));
        addBooleanFeature(locationRequestBuilder, Messages.Feature.Features.POWER_SAVE, ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isPowerSaveMode());
        // This value comes from the shared DefaultPolicy setting as it stands when the message is
        // built.
        addBooleanFeature(locationRequestBuilder, Messages.Feature.Features.WIFI_VIRTUAL_MAC_SUPPORT, DefaultPolicy.checkWifiVirtualMacSupport);
        addBooleanFeature(locationRequestBuilder, Messages.Feature.Features.GPS, locationRequest.useGps());

        boolean isAirplaneModeOn = isAirplaneModeOn(context);

        addBooleanFeature(locationRequestBuilder, Messages.Feature.Features.AIRPLANE_MODE_ENABLED, isAirplaneModeOn);
        // Reports whether the system allows Wi-Fi scanning even while Wi-Fi itself is off.
        addBooleanFeature(locationRequestBuilder, Messages.Feature.Features.WIFI_SCANNING_ENABLED, wifiManager.isScanAlwaysAvailable());

        addBooleanFeature(locationRequestBuilder, Messages.Feature.Features.SCANS_BASED_BUILDING_DETECTOR_ALWAYS_ON,
                outdoorLocationOptions.isScansBasedDetectorAlwaysOn());
        addBooleanFeature(locationRequestBuilder, Messages.Feature.Features.CENTER_POSITION_IN_BUILDING_DURING_TRANSITION,
                outdoorLocationOptions.centerPositionInBuildingDuringTransition());
        addBooleanFeature(locationRequestBuilder, Messages.Feature.Features.OUTDOOR_POSITIONS_ENABLED,
                outdoorLocationOptions.isOutdoorPositionsEnabled());
        addBooleanFeature(locationRequestBuilder, Messages.Feature.Features.USE_GEOFENCES_IN_BUILDING_SELECTOR,
                outdoorLocationOptions.useGeofencesInBuildingSelector());

        // Add the motion mode
        switch (locationRequest.getMotionMode().ordinal()) {
            // The mapping follows the declaration order of the motion mode enum through ordinal(),
            // so reordering its constants changes what is sent; any ordinal past 3 falls to the
            // unknown mode.
            case 0:
                locationRequestBuilder.setMotionMode(ProtoMotionMode.BY_FOOT);
                break;
            case 1:
                locationRequestBuilder.setMotionMode(ProtoMotionMode.BY_CAR);
                break;
            case 2:
                locationRequestBuilder.setMotionMode(ProtoMotionMode.RADIOMAX);
                break;
            case 3:
                locationRequestBuilder.setMotionMode(ProtoMotionMode.WALK_VISUAL_ODOMETRY);
                break;
            default:
                locationRequestBuilder.setMotionMode(ProtoMotionMode.UNKNOWN_MOTION_MODE);
                break;
        }

        // Intervals are added as int values, in the units each getter returns.
        addInterval(
                locationRequestBuilder,
                Messages.Interval.IntervalType.LOCATION_UPDATE,
                locationRequest.getInterval()
        );
        addInterval(
                locationRequestBuilder,
                Messages.Interval.IntervalType.REALTIME_UPLOAD,
                locationRequest.getRealtimeUpdateInterval().getInterval()
        );

        addInterval(
                locationRequestBuilder,
                Messages.Interval.IntervalType.OUTDOOR_LOCATION_COMPUTE,
                locationRequest.getOutdoorLocationOptions().getComputeInterval()
        );
        addInterval(
                locationRequestBuilder,
                Messages.Interval.IntervalType.OUTDOOR_LOCATION_UPDATE,
                locationRequest.getOutdoorLocationOptions().getUpdateInterval()
        );

        // The provider type is fixed; it is not read from the request.
        locationRequestBuilder.setProvider(ProtoProviderType.INPHONE);
        locationRequestBuilder.setBuildingIdentifier(locationRequest.getBuildingIdentifier());
        locationRequestBuilder.setModelIdentifier(modelIdentifier);
        // The training date is optional; when null the field is left unset rather than sent empty,
        // and otherwise it is formatted with the shared DeviceUtils format.
        if (modelTrainingDate != null) {
            String date = DeviceUtils.DATE_FORMAT.format(modelTrainingDate);
            locationRequestBuilder.setModelTrainingDate(date);
        }

        // The device consumer block describes the host app and device: slugged model, package
        // name, OS release and API level, and the fixed library and SDK version strings.
        locationRequestBuilder.setDeviceConsumer(
                DeviceConsumerMessage.newBuilder()
                        .setDeviceModel(deviceModel)
                        .setPackageName(packageName)
                        .setOsVersion("Android " + Build.VERSION.RELEASE + " API " + Build.VERSION.SDK_INT)
                        .setLibraryVersion("2.56.18")
                        .setSdkVersion("Android 3.31.1")
        );


        // Math.round gives the nearest whole number, halves rounding up, e.g. a threshold of 27.5
        // becomes 28.
        Messages.OutdoorParams.Builder outdoorParamsBuilder = Messages.OutdoorParams.newBuilder()
                .setMinSnrToUseSatellite(Math.round(outdoorLocationOptions.getAverageSnrThreshold()));

        outdoorParamsBuilder.setMinimumOutdoorLocationAccuracy(
                outdoorLocationOptions.getMinimumOutdoorLocationAccuracy()
        );
        outdoorParamsBuilder.setEnableOutdoorPositions(
                outdoorLocationOptions.isOutdoorPositionsEnabled()
        );
        outdoorParamsBuilder.setUseGeofencesInBuildingSelector(
                outdoorLocationOptions.useGeofencesInBuildingSelector()
        );

        // As with motion mode, the selector is chosen by the detector enum's ordinal, so its
        // constant order must match cases 0 to 3; other ordinals send UNKNOWN.
        switch (outdoorLocationOptions.getBuildingDetector().ordinal()) {
            case 0:
                outdoorParamsBuilder.setBuildingSelector(Messages.BuildingSelector.GPS_PROXIMITY);
                break;
            case 1:
                outdoorParamsBuilder.setBuildingSelector(Messages.BuildingSelector.WIFI_AND_BLE);
                break;
            case 2:
                outdoorParamsBuilder.setBuildingSelector(Messages.BuildingSelector.WIFI);
                break;
            case 3:
                outdoorParamsBuilder.setBuildingSelector(Messages.BuildingSelector.BLE);
                break;
            default:
                outdoorParamsBuilder.setBuildingSelector(Messages.BuildingSelector.UNKNOWN);
                break;
        }

        locationRequestBuilder.setOutdoorParams(outdoorParamsBuilder);

        // Each beacon filter becomes one proximity UUID entry, in list order; an empty list adds
        // none.
        List<BeaconFilter> beaconFilters = locationRequest.getBeaconFilters();
        for (BeaconFilter beaconFilter : beaconFilters) {
            locationRequestBuilder.addBeaconFilters(
                    ProximityUuidMessage.newBuilder()
                            .setProximityUuid(beaconFilter.getUuid())
                            .build()
            );
        }

        locationRequestBuilder.setBatterySaver(locationRequest.useBatterySaver());

        locationRequestBuilder.setSmallDisplacementUpdate(locationRequest.getSmallestDisplacement());

        // The route id fills the timestamp field, and the active flag is sent even when no route
        // limits the location.
        Messages.PathPositions.Builder routeDelimiterOptions = Messages.PathPositions.newBuilder();
        routeDelimiterOptions.setTimestamp(locationRequest.getRouteId());
        routeDelimiterOptions.setPathActived(locationRequest.isLocationDelimitedByRoute());

        // Route points are only added when location is delimited by the route; otherwise the block
        // holds just the flag and id.
        if (locationRequest.isLocationDelimitedByRoute()) {
            List<Point> routePoints = locationRequest.getRoutePoints();
            for (Point routePoint : routePoints) {
                // Cartesian and geographic coordinates are narrowed from double to float here, so
                // they lose precision in the message.
                routeDelimiterOptions.addPoints(
                        FloorLocationMessage.newBuilder()
                                .setBuildingIdentifier(Integer.parseInt(routePoint.getBuildingIdentifier()))
                                .setFloorIdentifier(Integer.parseInt(routePoint.getFloorIdentifier()))
                                .setCartesianCoordinate(
                                        (PointXY) PointXY.newBuilder().setX((float) routePoint.getCartesianCoordinate().getX()).setY((float) routePoint.getCartesianCoordinate().getY())
                                                .build()
                                )
                                .setCoordinate((LatLngMessage) LatLngMessage.newBuilder().setLatitude((float) routePoint.getCoordinate().getLatitude())
                                        .setLongitude((float) routePoint.getCoordinate().getLongitude())
                                        .build()
                                )
                                .build());
            }
        }
        locationRequestBuilder.setRouteDelimiterOptions(routeDelimiterOptions);
        // Remote-config use is read from the global SDK configuration, not from the request.
        locationRequestBuilder.setUseRemoteConfig(ZaltarenSdk.configuration().isUseRemoteConfig());

        Messages.LocationRequest zaltarenLocationRequest = locationRequestBuilder.build();

        // The outer message stamps the current wall-clock time, the device id from DeviceUtils as
        // a long, and the parsed building id around the built request.
        return Messages.ZaltarenMessage.newBuilder()
                .setTimestamp(System.currentTimeMillis())
                .setMac(DeviceUtils.getAndroidIdLong(context))
                .setBuildingId(Integer.parseInt(locationRequest.getBuildingIdentifier()))
                .setLocationRequest(zaltarenLocationRequest)
                .setTimestampSession(timestampSession)
                .build();
    }

    /**
     * Appends a new interval entry each call; callers set each type once per message.
     */
    public static void addInterval(Messages.LocationRequest.Builder locationRequestBuilder, Messages.Interval.IntervalType intervalType, int value) {
        locationRequestBuilder.addIntervals(
                Messages.Interval.newBuilder()
                        .setType(intervalType)
                        .setInterval(value)
        );
    }

    public static void addBooleanFeature(Messages.LocationRequest.Builder locationRequestBuilder, Messages.Feature.Features feature, boolean active) {
        locationRequestBuilder.addFeatures(
                Messages.Feature.newBuilder()
                        .setFeature(feature)
                        .setActive(active)
        );
    }

    /**
     * String features use the string value field instead of the active flag, so a receiver must
     * read the field matching the feature.
     */
    public static void addStringFeature(Messages.LocationRequest.Builder locationRequestBuilder, Messages.Feature.Features feature, String value) {
        locationRequestBuilder.addFeatures(
                Messages.Feature.newBuilder()
                        .setFeature(feature)
                        .setSValue(value)
        );
    }

    /**
     * Returns the name of the Wi-Fi network state for CONNECTED, CONNECTING, DISCONNECTED and
     * DISCONNECTING, e.g. "CONNECTED", and an empty string for any other state such as SUSPENDED
     * or UNKNOWN.
     */
    public static String getWifiConnectionState(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo.State state = networkInfo.getState();
        if (state == NetworkInfo.State.CONNECTED || networkInfo.getState() == NetworkInfo.State.DISCONNECTED || networkInfo.getState() == NetworkInfo.State.CONNECTING) {
            return networkInfo.getState().toString();
        } else if (networkInfo.getState() == NetworkInfo.State.DISCONNECTING) {
            return networkInfo.getState().toString();
        } else {
            return "";
        }
    }

    /**
     * Maps the WifiManager state codes, where 0 is disabling, 1 disabled, 2 enabling and 3
     * enabled; any other code, including the unknown state 4, gives an empty string.
     */
    public static String wifiStateName(int wifiState) {
        if (wifiState == 1) return "WIFI_STATE_DISABLED";
        else if (wifiState == 3) return "WIFI_STATE_ENABLED";
        else if (wifiState == 2) return "WIFI_STATE_ENABLING";
        else if (wifiState == 0) return "WIFI_STATE_DISABLING";
        else return "";
    }

    public static boolean isAirplaneModeOn(Context context) {
        // A missing setting reads as the default 0, which counts as airplane mode off.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * Each call returns a new strategy instance; nothing is shared between callers.
     */
    public static PositioningStrategy createDefault() {
        return new DefaultPositioningStrategy();
    }

    /**
     * Any NullPointerException from the power service lookup or the call, such as a null service,
     * makes this report false instead of failing the whole message build.
     */
    public static boolean isDeviceIdleMode(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean deviceIdle = false;
        try {
            deviceIdle = powerManager.isDeviceIdleMode();
        } catch (NullPointerException e) {
            // Treated as not idle
        }
        return deviceIdle;
    }

    /**
     * Returns POIs sorted by distance from position. A null category keeps every POI. maxResults
     * of 0 or less returns all matches. POIs at equal distance are all kept, in their input
     * order.
     */
    public static Collection<PoiWithDistance> findNearbyPois(Collection<Poi> pois, String selectedCategory, int maxResults, Location position) {
        // Distance is measured between geographic coordinates of the user's position and each
        // POI's position.
        List<PoiWithDistance> result = new ArrayList<>();
        for (Poi poi : pois) {
            // Category matching is exact and case-sensitive through equals.
            if (selectedCategory != null && !poi.getCategoryIdentifier().equals(selectedCategory)) {
                continue;
            }
            final double distance = position.getPosition().getCoordinate().distanceTo(poi.getPosition().getCoordinate());
            result.add(new PoiWithDistance(poi, distance));
        }
        // Sorting happens before trimming, so the cut in the branch below keeps the nearest
        // entries.
        Collections.sort(result, SdkUtils::compareByDistance);

        // Returns an immutable empty list rather than the empty result list.
        if (result.isEmpty()) {
            // return an empty list if no results were found
            return Collections.emptyList();
        }

        if (maxResults > 0) {
            int length = Math.min(result.size(), maxResults);
            // Takes the closest length entries from the list's ascending order, e.g. 10 matches
            // with maxResults 3 returns the 3 nearest.
            return CollectionsKt.take(result, length);
        } else {
            return result;
        }
    }

    /**
     * Resolves to the app's private files directory, e.g. "a.png" gives <filesDir>/tiles/a.png; no
     * file is created.
     */
    public static File getTileFile(Context context, String fileName) {
        return new File(context.getFilesDir(), "tiles" + File.separator + fileName);
    }

    public static File getTilesDirectory(Context context) {
        return new File(context.getFilesDir(), "tiles");
    }

    /**
     * getDefaultAdapter returns null on devices without Bluetooth, which reports as disabled
     * rather than throwing.
     */
    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Spaces become dashes first so they survive the filter; every run of characters outside
     * letters, digits, dash and underscore is then removed, e.g. "A b:c!" becomes "A-bc".
     */
    public static String toSlug(String input) {
        return input.replace(" ", "-")
                .replaceAll("[^A-Za-z0-9-_]+", "");
    }

    /**
     * Keeps the filter order, one identifier per filter; a malformed UUID makes Identifier.parse
     * throw.
     */
    public static List<Identifier> toIdentifiers(List<BeaconFilter> beaconFilters) {
        List<Identifier> identifiers = new ArrayList<>();
        for (BeaconFilter beaconFilter : beaconFilters) {
            identifiers.add(Identifier.parse(beaconFilter.getUuid()));
        }
        return identifiers;
    }

    /**
     * Formats with a fixed English locale so the decimal separator is always a dot and parses
     * back, e.g. (2, 3.14159) gives "3.14" and then 3.14.
     */
    public static double roundToDecimals(int decimals, double d) {
        return Double.parseDouble(String.format(Locale.ENGLISH, "%." + decimals + "f", d));
    }

    // Rounds value to a multiple of the given step; a zero step rounds up to the next integer.
    public static int roundUpToMultiple(double value, int multiple) {
        if (multiple == 0) {
            return (int) Math.ceil(value);
        }
        // Values below the step return the step itself, e.g. 3.2 with step 5 gives 5.
        if (value < multiple) {
            return multiple;
        }
        // The value is truncated to int first, then rounded up by integer division, e.g. 23.7 with
        // step 5 gives (4 + 23) / 5 * 5 = 25, and 25 stays 25.
        return (multiple - 1 + (int) value) / multiple * multiple;
    }

    /**
     * Builds a new map each call, so callers can add to it without affecting other requests.
     */
    public static Map<String, String> buildHeaders() {
        Map<String, String> defaultParams = new HashMap<>();
        String userAgent = DaoProvider.USER_AGENT + " Zaltaren SDK/3.31.1 (Android " + Build.VERSION.RELEASE
                + "; " + Build.MANUFACTURER + " " + Build.MODEL + ")";

        defaultParams.put("User-Agent", userAgent);
        defaultParams.put("X-SDK-VERSION", "3.31.1");
        return defaultParams;
    }

    /**
     * Checks run from most to fewest providers, so the first match wins; for example GPS and
     * passive on with network off gives GPS_ONLY, and passive off gives UNDEFINED whatever the
     * others are.
     */
    public static LocationMode getLocationMode(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean passiveEnabled = locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER);
        if (gpsEnabled && networkEnabled && passiveEnabled) {
            return LocationMode.HIGH_ACCURACY;
        } else if (networkEnabled && passiveEnabled) {
            return LocationMode.BATTERY_SAVING;
        } else if (gpsEnabled && passiveEnabled) {
            return LocationMode.GPS_ONLY;
        } else if (passiveEnabled) {
            return LocationMode.OFF;
        } else {
            return LocationMode.UNDEFINED;
        }
    }

    /**
     * The brand comparison ignores case; API 33 is the TIRAMISU release.
     */
    public static boolean isHuaweiOrApi33Plus() {
        return Build.BRAND.equalsIgnoreCase("HUAWEI") || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    /**
     * Builds the notification for the location foreground service: the tap action, title, optional
     * stop button and, on Android O and later, a low-importance channel.
     */
    public static Notification buildForegroundNotification(Context context, ForegroundServiceNotificationOptions options) {
        Notification.Builder notificationBuilder = new Notification.Builder(context);
        // Null options fall back to a default-built set, so every option getter below has a value
        // to read.
        options = options != null ? options : new ForegroundServiceNotificationOptions.Builder().build();

        // Only ordinals 0 and 2 set a tap target; any other tap action leaves the notification
        // with no content intent and no content text.
        switch (options.getTapAction().ordinal()) {
            case 0: {
                // Launch the app
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                if (intent != null) {
                    intent.putExtra("ZALTAREN_EXTRA_LAUNCH_APP", true);
                    // FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take this
                    // intent's extras, and FLAG_IMMUTABLE is required on Android 12 and later.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 32, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    notificationBuilder.setContentIntent(pendingIntent);
                    if (options.getMessage() != null) {
                        notificationBuilder.setContentText(options.getMessage());
                    }
                }
                break;
            }
            // Tapping opens the system settings page for this app, found through the package: URI.
            case 2: {
                // Open the app details settings
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 32, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // Unlike case 0, this branch always sets content text, falling back to the
                // library's string resource when no message is given.
                String message = options.getMessage() != null ? options.getMessage() : context.getString(R.string.zaltaren_notification_message);
                notificationBuilder.setContentIntent(pendingIntent).setContentText(message);
                break;
            }
        }

        String title = options.getTitle() != null ? options.getTitle() : context.getString(R.string.zaltaren_notification_title);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setSmallIcon(R.drawable.zaltaren_ic_notification);

        // The stop button sends a broadcast with action STOP_ACTION to the SDK's notification
        // receiver, which decides what stopping means.
        if (options.isShowStopAction()) {
            Intent intent = new Intent(context, ForegroundServiceNotificationReceiver.class);
            intent.setAction("STOP_ACTION");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            String stopActionText = options.getStopActionText() != null
                    ? options.getStopActionText()
                    : context.getString(R.string.zaltaren_notification_stop_action);
            Notification.Action stopAction = new Notification.Action(R.drawable.zaltaren_ic_notification, stopActionText, pendingIntent);
            notificationBuilder.addAction(stopAction);
        }

        // Notification channels exist only from Android O; older versions build without a channel
        // id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel that already exists does not duplicate it, so calling this for
            // each notification is allowed; importance stays low.
            NotificationChannel channel = new NotificationChannel("es.zaltaren.sdk.FOREGROUND", context.getString(R.string.zaltaren_sdk_foreground), NotificationManager.IMPORTANCE_LOW);
            channel.setDescription(context.getString(R.string.app_background));
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
            // The channel id is set even if the manager was null, so the notification then points
            // at a channel that may not exist yet.
            notificationBuilder.setChannelId(channel.getId());
        }

        return notificationBuilder.build();
    }

    /**
     * Plain form with no passed step and no current location, so every step's start point is
     * included.
     */
    public static List<Point> getRoutePoints(List<RouteStep> routeSteps) {
        return getRoutePoints(routeSteps, null, null);
    }

    /**
     * Builds the points still to travel: the current location first when given, then the start of
     * each step whose id is greater than the last passed step's, then the end of the final step.
     */
    public static List<Point> getRoutePoints(List<RouteStep> routeSteps, RouteStep lastStepPassed, Point locationPoint) {
        List<Point> routePoints = new ArrayList<>();
        if (locationPoint != null) {
            routePoints.add(locationPoint);
        }

        // With no steps the list holds only the location point, or nothing, since the final step's
        // end point is not available.
        if (routeSteps.isEmpty()) {
            return routePoints;
        }

        for (RouteStep step : routeSteps) {
            // Filtering is by id, not by position in the list, e.g. steps with ids 1, 2, 3 and a
            // passed step with id 1 give [location, from2, from3, to3].
            if (lastStepPassed == null || step.getId() > lastStepPassed.getId()) {
                routePoints.add(step.getFrom());
            }
        }

        // The destination is always added, even when every step was filtered out as passed.
        routePoints.add(routeSteps.get(routeSteps.size() - 1).getTo());

        return routePoints;
    }

    /**
     * Groups consecutive points by floor, in order; a return to an earlier floor starts a new
     * segment, e.g. floors A, A, B, A give three segments of sizes 2, 1 and 1, and an empty input
     * gives no segments.
     */
    public static List<RouteSegment> splitRouteByFloor(List<Point> points) {
        List<RouteSegment> floorSegments = new ArrayList<>();
        List<Point> routePoints = new ArrayList<>();

        for (Point point : points) {
            // If we changed floor, close the segment of the previous floor.
            if (!routePoints.isEmpty() && !routePoints.get(0).getFloorIdentifier().equals(point.getFloorIdentifier())) {
                // The first point of the running list gives the segment's floor, since every point
                // in it shares that floor.
                String floorIdentifier = routePoints.get(0).getFloorIdentifier();
                floorSegments.add(RouteSegment.create(floorIdentifier, routePoints));
                // A fresh list is started so the segment just created keeps its own points.
                routePoints = new ArrayList<>();
            }
            routePoints.add(point);
        }

        // If there are any points left, they form the segment of the last floor.
        if (!routePoints.isEmpty()) {
            String floorIdentifier = routePoints.get(0).getFloorIdentifier();
            floorSegments.add(RouteSegment.create(floorIdentifier, routePoints));
        }

        return floorSegments;
    }

    /**
     * Uses only the primary endpoint, unlike getCachePath, which uses both.
     */
    public static String buildStoragePath(String remotePath) {
        return EndpointHolder.primaryUrl + "/" + remotePath;

    }

    // Builds a query with one "b=" parameter per distinct building identifier.
    public static String buildBuildingsQuery(List<BuildingEntry> entries) {
        Set<String> identifiers = new HashSet<>();
        for (BuildingEntry entry : entries) {
            BuildingEntryInfo info = entry.info;
            // The entry's info identifier is preferred; the reference identifier is used only when
            // info is null.
            identifiers.add(info != null ? info.identifier : entry.reference.identifier);
        }
        StringBuilder query = new StringBuilder();
        // HashSet order is unspecified, so the parameters may come out in any order, e.g.
        // identifiers 10, 10 and 22 give "b=10&b=22" or "b=22&b=10".
        Iterator<String> iterator = identifiers.iterator();
        while (iterator.hasNext()) {
            String identifier = iterator.next();
            query.append("b=").append(identifier);
            // The separator goes only between parameters, so there is no trailing "&" and an empty
            // list gives an empty string.
            if (iterator.hasNext()) {
                query.append("&");
            }
        }
        return query.toString();
    }

    public static final Spanned htmlToSpanned(String source) {
        // Throws immediately when source is null, before any parsing.
        Intrinsics.checkNotNullParameter(source, "<this>");
        // Mode 0 is the legacy HTML mode, which separates block elements with blank lines.
        Spanned fromHtml = Html.fromHtml(source, 0);
        Intrinsics.checkNotNullExpressionValue(fromHtml, "{\n        Html.fromHtml(\u2026M_HTML_MODE_LEGACY)\n    }");
        return fromHtml;
    }

    /**
     * Turns each realtime entry into a Location tagged "REALTIME" with zero accuracy, carrying the
     * entry's device id and both bearings.
     */
    public static RealTimeData toRealTimeData(
            Building building,
            RealTimeResponse realtimeBatch
    ) {
        List<Location> locations = new ArrayList<>();
        for (User entry : realtimeBatch.entries) {
            Angle cartesianBearing = Angle.fromRadians(entry.yaw);
            long date = 0;
            try {
                // The pattern has no time zone, so times are read in the device's default zone; a
                // parse failure is printed and leaves the date at 0.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
                date = dateFormat.parse(entry.time).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Point point;
            // An empty floor id gives a point with only geographic coordinates; otherwise the
            // cartesian x and y are attached with the floor.
            if (entry.floorId.isEmpty()) {
                point = new Point(building.getIdentifier(), new Coordinate(entry.latitude, entry.longitude));
            } else {
                point = new Point(building.getIdentifier(), entry.floorId, new Coordinate(entry.latitude, entry.longitude), new CartesianCoordinate(entry.x, entry.y));
            }
            Location.Builder builder = new Location.Builder(date, "REALTIME", point, 0f);
            // A converter is created for each entry from the same building values, so each entry's
            // result does not depend on the others.
            CoordinateConverter converter = new CoordinateConverter(building.getDimensions(), building.getCenter(), building.getRotation());
            Angle cartesian = cartesianBearing;
            // The absolute bearing is the converted cartesian angle plus 90 degrees, e.g. a
            // converted 30 degrees becomes 120.
            Angle absolute = Angle.fromDegrees(converter.toAngle(cartesian).degrees() + 90);
            locations.add(
                    builder
                            .cartesianBearing(cartesian, absolute)
                            .deviceId(entry.id)
                            .build()
            );
        }

        // Entries keep the order of the batch; an empty batch gives realtime data with an empty
        // list.
        return new RealTimeData.Builder()
                .locations(locations)
                .build();
    }

    /**
     * The post methods queue the callback on DaoProvider.mainHandler. The int argument picks which
     * callback runs. They return false if the task could not be queued.
     */
    public static final boolean postDestinationReached(Set<? extends NavigationListener> listeners) {
        // The listener set is captured by reference, so listeners added or removed before the task
        // runs are what the callback sees.
        return DaoProvider.mainHandler.post(() -> notifyDestinationReached(listeners));
    }

    public static final boolean postUserOutsideRoute(Set<? extends NavigationListener> listeners) {
        return DaoProvider.mainHandler.post(() -> notifyUserOutsideRoute(listeners));
    }

    public static final boolean postCancellation(Set<? extends NavigationListener> listeners) {
        return DaoProvider.mainHandler.post(() -> notifyCancellation(listeners));
    }

    /**
     * The route is captured with the listeners and passed unchanged to each listener's onStart.
     */
    public static final boolean postStartWithRoute(Set<? extends NavigationListener> listeners, Route route) {
        return DaoProvider.mainHandler.post(() -> notifyStart(listeners, route));
    }

    public static final boolean postDestinationReachedWithRoute(Set<? extends NavigationListener> listeners, Route route) {
        return DaoProvider.mainHandler.post(() -> notifyDestinationReached(listeners, route));
    }

    public static final boolean postProgress(
            Set<? extends NavigationListener> listeners,
            NavigationProgress progress
    ) {
        // Progress objects are handed over by reference when the task runs, not copied at posting
        // time.
        return DaoProvider.mainHandler.post(() -> notifyProgress(listeners, progress));
    }

    public static final boolean postProgressWithRoute(
            Set<? extends NavigationListener> listeners,
            NavigationProgress progress,
            Route route
    ) {
        return DaoProvider.mainHandler.post(() -> notifyProgress(listeners, progress, route));
    }

    public static final void notifyUserOutsideRoute(Set listeners) {
        // Iterates the raw set in its own order and casts each element, so an element that is not
        // a NavigationListener throws ClassCastException and later listeners are skipped.
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            ((NavigationListener) iterator.next()).onUserOutsideRoute();
        }
    }

    public static final void notifyCancellation(Set listeners) {
        // Any exception thrown by one listener stops the loop, so the remaining listeners are not
        // told.
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            ((NavigationListener) iterator.next()).onCancellation();
        }
    }

    public static final void notifyDestinationReached(Set listeners) {
        // Route-less variant; the overload below passes the route to onDestinationReached instead.
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            ((NavigationListener) iterator.next()).onDestinationReached();
        }
    }

    public static final void notifyDestinationReached(Set listeners, Route route) {
        // Same loop as the route-less form, calling the route overload of onDestinationReached.
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            ((NavigationListener) iterator.next()).onDestinationReached(route);
        }
    }

    public static final void notifyStart(Set listeners, Route route) {
        // Runs on whatever thread calls it; the post* methods are what put it on the main handler.
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            ((NavigationListener) iterator.next()).onStart(route);
        }
    }

    public static final void notifyProgress(Set listeners, NavigationProgress progress) {
        // Calls the single-argument onProgress; the overload below adds the route.
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            ((NavigationListener) iterator.next()).onProgress(progress);
        }
    }

    public static final void notifyProgress(Set listeners, NavigationProgress progress, Route route) {
        // Calls the two-argument onProgress with the same progress and route for every listener.
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            ((NavigationListener) iterator.next()).onProgress(progress, route);
        }
    }
}
