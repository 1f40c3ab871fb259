/*
 * Starts and stops indoor positioning for one listener at a time. startUpdates checks permissions
 * and location providers unless external locations are configured. It then stops any running
 * session or request and posts a runnable, optionally delayed by 500 ms. That runnable stamps
 * requestTimestamp and fetches buildings through BuildingFetchHandler. registerReceivers only
 * proceeds while its timestamp still equals requestTimestamp. When it does, it configures and
 * starts the PositioningManager session and registers receivers that forward poses and sensor
 * errors to the listener. requestTimestamp is the shared token: zero means no request has started,
 * and stopUpdates and handleError reset it. requestLocation broadcasts location requests to the
 * session, first adding the device's route points from the building when a route-delimited request
 * has none.
 */
package es.zaltaren.sdk.internal;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Handler;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.configuration.network.NetworkOptions;
import es.zaltaren.sdk.configuration.network.NetworkOptionsImpl;
import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.model.URL;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.v1.PositioningManager;

import java.util.ArrayList;
import java.util.List;

public class IndoorLocationManager {
    public static final String TAG = "z9";

    public final Context context;
    public final CacheRepositoryFacade repository;
    public final DefaultPolicy livePositionState;
    public final PermissionChecker permissionChecker;

    public Handler handler;

    /**
     * Kept so stopUpdates can remove a start that is still waiting in the handler queue.
     */
    public Runnable startRunnable;

    public PositioningManager session;
    /**
     * Zero when idle; otherwise the time the start runnable ran, used to drop stale
     * registerReceivers calls.
     */
    public long requestTimestamp;

    public LocalBroadcastManager broadcastManager;
    public LocationReceiver poseReceiver;
    public SensorErrorReceiver errorReceiver;

    /**
     * The action matches the filter that registerReceivers gives to the session's
     * locationUpdateReceiver.
     */
    public final void sendLocationRequest(LocationRequest request) {
        Intent intent = new Intent("es.zaltaren.sdk.UPDATE_LOCATION_REQUEST");
        intent.putExtra("es.zaltaren.sdk.EXTRA_LOCATION_REQUEST", request);
        this.broadcastManager.sendBroadcast(intent);
    }

    /**
     * Called before new receivers are registered, so a restart does not leave the previous
     * listener's receivers attached.
     */
    public final void unregisterReceivers() {
        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(this.context);
        instance.unregisterReceiver(this.poseReceiver);
        instance.unregisterReceiver(this.errorReceiver);
        this.poseReceiver = null;
        this.errorReceiver = null;
    }

    /**
     * Resetting requestTimestamp makes a later registerReceivers call for this request return
     * early. Error 404 becomes 8006, 8005 is passed through unchanged, and every other code is
     * wrapped by buildingDownloadError.
     */
    public static void handleError(IndoorLocationManager instance, es.zaltaren.sdk.error.Error error, LocationListener listener) {
        instance.requestTimestamp = 0L;

        int errorCode = error.getCode();
        if (errorCode == 404) {
            listener.onError(SdkUtils.createError(8006, "The building is not found"));
            return;
        } else if (errorCode == 8005) {
            listener.onError(error);
            return;
        }
        listener.onError(SdkUtils.buildingDownloadError(error));
    }

    public synchronized void requestLocation(LocationRequest request) {

        // There are three paths. A request not delimited by a route is sent as is. A
        // route-delimited request that already has points is sent as is. A route-delimited request
        // with no points first fetches the building, cache first and without images, to add this
        // device's route points.
        if (!request.isLocationDelimitedByRoute()) {
            sendLocationRequest(request);
        }
        else {
            if (request.getRoutePoints().size() > 0) {
                sendLocationRequest(request);
            }
            else {
                // Fetch the building to obtain the route points for this device.

                NetworkOptions options = new NetworkOptionsImpl.Builder()
                        .setPreloadImages(false)
                        .setCacheStrategy(NetworkOptions.CacheStrategy.CACHE_FIRST).build();
                repository.fetchBuildingInfoMapped(request.getBuildingIdentifier(), new RequestOptionsImpl(new RequestOptionsImpl.Builder()).merge(options), new es.zaltaren.sdk.utils.Handler<ExtendedBuildingInfo>() {
                    @Override
                    public void onSuccess(ExtendedBuildingInfo buildingInfo) {
                        LocationRequest.Builder builder = new LocationRequest.Builder(request);


                        // If the building lists no points for this device, the request is sent
                        // without them. If the fetch fails, nothing is sent at all.
                        List<Point> routePoints = buildingInfo.getBuilding().routePointsForDevice(
                                ZaltarenSdk.getDeviceID());

                        if (routePoints.size() > 0) {
                            builder.addRoutePoints(routePoints);
                        }

                        sendLocationRequest(builder.build());
                    }

                    @Override
                    public void onFailure(es.zaltaren.sdk.error.Error error) {
                        // Failures are ignored
                    }
                });
            }
        }

    }

    /**
     * The arguments come from the building fetch started by startUpdates, and
     * userRequestedTimestamp is the token stamped when that start ran. A mismatch means
     * stopUpdates, handleError or a newer start ran in between.
     */
    public static void registerReceivers(IndoorLocationManager instance, long timestamp,
                                  PositioningConfig positioningConfig, long userRequestedTimestamp,
                                  LocationListener listener, LocationRequest locationRequest, boolean keepNavigatingAfterDestinationIsReached) {

        // Ignore this call if another request has been started or the updates were stopped meanwhile.
        boolean thereIsNoStartedRequestRedundantWithThisOne = instance.requestTimestamp == userRequestedTimestamp;
        if (!thereIsNoStartedRequestRedundantWithThisOne) {
            return;
        }

        // In non-external mode, a calibration whose download URL equals URL.EMPTY is reported as
        // error 8003 and clears the request. A null calibration passes this check.
        if (!ZaltarenSdk.configuration().getUseExternalLocaltions()) {
            CalibrationModel calibration = positioningConfig.source;
            if (calibration != null && URL.EMPTY.equals(calibration.downloadUrl)) {
                instance.requestTimestamp = 0l;
                listener.onError(SdkUtils.createError(8003, "The building is not calibrated"));
                return;
            }
        }

        // Start positioning
        instance.session.startTime = timestamp;
        // Every session field is assigned before startTask is posted to the session's main handler
        // at the end of this block.
        instance.session.locationRequest = locationRequest;
        instance.session.positioningConfig = positioningConfig;
        instance.session.keepAlive = keepNavigatingAfterDestinationIsReached;
        LocalBroadcastManager sessionBroadcastManager = instance.session.broadcastManager;
        // The broadcaster is static and shared across instances; updating it under the class lock
        // pairs it with any other code that synchronizes on the same class.
        synchronized (SensorErrorBroadcaster.class) {
            SensorErrorBroadcaster.broadcaster = sessionBroadcastManager;
        }
        instance.session.broadcastManager.registerReceiver(instance.session.locationUpdateReceiver, new IntentFilter("es.zaltaren.sdk.UPDATE_LOCATION_REQUEST"));
        instance.session.mainHandler.post(instance.session.startTask);
        // Start Receivers
        instance.unregisterReceivers();
        // The new receivers are bound to this call's listener and registered for the pose action
        // and the sensor-error action.
        instance.poseReceiver = new LocationReceiver(listener);
        instance.errorReceiver = new SensorErrorReceiver(listener);
        LocalBroadcastManager instance2 = LocalBroadcastManager.getInstance(instance.context);
        instance2.registerReceiver(instance.poseReceiver, new IntentFilter("ZALTAREN_POSE"));
        instance2.registerReceiver(instance.errorReceiver, new IntentFilter("es.zaltaren.sdk.utils.error.ACTION_SENSOR_ERROR"));
    }

    /**
     * In non-external mode there are three checks, and each failure reports an error and returns
     * before any state changes. GPS needs ACCESS_FINE_LOCATION (8001). Bluetooth and Wi-Fi
     * scanning need coarse or fine permission (8001). At least one of the GPS or network providers
     * must be enabled (8002).
     */
    public synchronized void startUpdates(LocationRequest locationRequest, final LocationListener listener, boolean delayStart, final long maxAge, final boolean keepNavigatingAfterDestinationIsReached) {
        boolean external = ZaltarenSdk.configuration().getUseExternalLocaltions();
        if (!external) {
            // checkSelfPermission returns 0 for PERMISSION_GRANTED, so any other value means the
            // permission is denied.
            if (locationRequest.useGps() && ContextCompat.checkSelfPermission(this.permissionChecker.context, Manifest.permission.ACCESS_FINE_LOCATION) != 0) {
                listener.onError(SdkUtils.createError(8001, "ACCESS_FINE_LOCATION is required to use GPS in global positioning mode"));
                return;
            }
            if (!this.permissionChecker.hasLocationPermission()) {
                listener.onError(SdkUtils.createError(8001, "ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION are required to scan Bluetooth and Wifi."));
                return;
            }
            LocationManager locationManager = ((LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE));
            boolean isLocationEnabled = false;
            try {
                isLocationEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                        || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception e) {
                // Treated as location disabled
            }
            if (!isLocationEnabled) {
                listener.onError(SdkUtils.createError(8002, "Location must be enabled to scan Bluetooth, Wi-FI and GPS"));
                return;
            }
        }
        // Clears any leftover session and any earlier request, so only one start is in flight.
        if (this.session.positioningState.equals(PositioningState.STARTED)) {
            // Handle unexpected state
            this.session.stopPositioning();
        }
        if (this.requestTimestamp != 0) {
            stopUpdates();
        }
        // The timestamp is taken when the runnable runs, not when it is posted. A stopUpdates call
        // in between therefore still sees the old token, and after an earlier stop that token is
        // zero, so the call only removes this runnable from the queue.
        this.startRunnable = new Runnable() {
            @Override
            public synchronized void run() {
                IndoorLocationManager instance = IndoorLocationManager.this;
                long maxAgeTS = maxAge;
                LocationRequest request = locationRequest;
                LocationListener listener2 = listener;
                boolean keepAlive = keepNavigatingAfterDestinationIsReached;
                long timestamp = instance.requestTimestamp = System.currentTimeMillis();

                CacheRepositoryFacade locator = instance.repository;
                locator.fetchBuildings(new RequestOptionsImpl(new RequestOptionsImpl.Builder()).merge(null), new MainThreadHandler(locator, new BuildingFetchHandler(instance, request, listener2, timestamp, keepAlive, maxAgeTS)));
            }
        };
        // With delayStart the fetch begins after 500 ms; otherwise it is posted for the next turn
        // of the handler's loop.
        this.handler.postDelayed(this.startRunnable, delayStart ? 500L : 0L);
    }

    public synchronized void stopUpdates() {
        // Zero means no start has run yet: only a start still waiting in the queue is cancelled.
        if (this.requestTimestamp == 0) {
            this.handler.removeCallbacks(this.startRunnable);
            return;
        }
        // The token is cleared first, so a building fetch that completes afterwards fails the
        // timestamp check in registerReceivers. Beacon layouts, receivers and the session are torn
        // down after that.
        this.requestTimestamp = 0L;
        this.handler.removeCallbacks(this.startRunnable);
        DefaultPolicy livePositionState = this.livePositionState;
        // A new empty list replaces the old one, so any holder of the old list keeps its contents.
        livePositionState.beaconLayouts = new ArrayList<>();
        unregisterReceivers();
        session.stopPositioning();
    }

    public IndoorLocationManager(Context context, CacheRepositoryFacade cacheRepositoryFacade, DefaultPolicy livePositionState, PermissionChecker permissionChecker, PositioningManager session) {
        this.context = context;
        this.repository = cacheRepositoryFacade;
        this.livePositionState = livePositionState;
        // Handler() binds to the Looper of the constructing thread, which must have one. The start
        // runnable runs on that thread.
        this.handler = new Handler();
        this.broadcastManager = LocalBroadcastManager.getInstance(context);
        this.permissionChecker = permissionChecker;
        this.session = session;
    }
}
