/*
 * Switches between GPS-based outdoor positioning and indoor positioning for a detected building,
 * and delivers every resulting fix and state change to a PositioningListener. start copies the
 * outdoor options into the GPS tracker and sets up either a proximity selector or a BLE/Wi-Fi
 * scan-based building detector. It then requests buildings and enters INITIALIZING, and from there
 * handleState schedules a compute task and an outdoor-location task on STARTED. startIndoor runs
 * indoor positioning for one building, whose fixes come back through internalListener. Outdoor
 * fixes are resent on a Handler loop until an indoor fix cancels it, and stop tears all of this
 * down.
 */
package es.zaltaren.sdk.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.internal.util.BuildingCustomFieldsUtils;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.OutdoorLocationOptions;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.location.Location;

import java.util.List;
import java.util.Objects;

public final class IndoorOutdoorPositioner {
  public static final String TAG = IndoorOutdoorPositioner.class.getSimpleName();

  /**
   * Picked once per instance from the SDK configuration at construction time.
   */
  public final ProgressListener logger = ZaltarenSdk.configuration().saveDebugLogs()
      ? new DebugIndoorOutdoorLogger() : new BuildingUploadLogger();

  public IndoorOutdoorDetector.Environment2 currentMode =
      IndoorOutdoorDetector.Environment2.OUTDOOR;

  public int outdoorFixCount = 0;
  public int indoorFixCount = 0;
  public PositioningListener listener;
  public LocationRequest locationRequest;
  /**
   * Default request, replaced by startIndoor with a per-building copy of locationRequest.
   */
  public LocationRequest indoorRequest = new LocationRequest.Builder().build();
  public IndoorOutdoorDetector detectionState;
  public Context context;
  public BuildingDetector scanBuildingDetector;
  public final ScannerManager scanner = DaoProvider.scannerManager;

  public kotlinx.coroutines.CoroutineScope scope;
  public final es.zaltaren.sdk.internal.db.SdkDatabase database = DaoProvider.database();

  public String buildingId = "";
  /**
   * Set elsewhere from the building fetch started in start; sendLocation, updateNearestBuilding
   * and findBuilding iterate it with no null check.
   */
  public List<BuildingInfo2> buildings;
  public final LocationCache locationCache = new LocationCache();
  /**
   * Changed only through sendState; handleState reads it to reject a second STARTED.
   */
  public DetectorState state = DetectorState.STOPPED;

  public NearestBuildingSelector proximityDetector;
  public GeofencePolygonIndex positionFilter;

  public int retries = 0;
  public Handler retryHandler;
  public Runnable retryTask;
  public Handler computeHandler;
  public Runnable computeTask;
  public int computeIntervalMs;
  public boolean buildingsLoaded = false;
  public boolean locationPending = false;

  /**
   * Handed to indoor positioning as its timeout each time startIndoor runs.
   */
  public long requestTimeoutMs = 0;

  public boolean prioritizeIndoor = false;

  /**
   * Receives indoor positioning callbacks; errors and state changes go straight on to the user's
   * listener.
   */
  public final PositioningListener internalListener = new PositioningListener() {
    /**
     * Receive an error from the indoor positioner
     * @param error Incoming error
     */
    @Override
    public void onError(Error error) {
      IndoorOutdoorPositioner.this.listener.onError(error);
    }

    @Override
    public void onLocationChanged(Location location) {
      // Indoor locations are only forwarded when dead reckoning is enabled.
      if (locationRequest.useDeadReckoning()) {
        // A non-null fix cancels the outdoor send loop before it is forwarded, and firstFix false
        // skips the log line.
        sendLocationOrLastKnown(location, false);
      }
    }

    @Override
    public void onStateChanged(DetectorState state) {
      IndoorOutdoorPositioner.this.listener.onStateChanged(state);
    }
  };

  public final IndoorPositioningManager locationState = new IndoorPositioningManager();
  public final GpsLocationTracker outdoorLocator = new GpsLocationTracker();

  public IndoorOutdoorPositioner() {
  }

  public Handler sendHandler;
  public Runnable sendTask;

  /**
   * Cleared whenever an indoor location is logged; sendOutdoorFix only sends while it is false.
   */
  public boolean outdoorSent = false;
  /**
   * Milliseconds between outdoor sends, overwritten from the outdoor options in start.
   */
  public int outdoorUpdateInterval = 1000;

  /**
   * Triggers periodically and tries to send an outdoor fix to the user
   */
  private void sendOutdoorFix() {
    synchronized (this) {
      if (!outdoorSent) {
        Objects.toString(Thread.currentThread());
        Thread.currentThread().equals(Looper.getMainLooper().getThread());

        // Prefers the tracker's best location and falls back to its latest one.
        android.location.Location androidLocation =
            outdoorLocator.bestLocation != null
                ? outdoorLocator.bestLocation : outdoorLocator.latestLocation;

        if (androidLocation != null) {
          Point point = new Point(new Coordinate(androidLocation.getLatitude(),
              androidLocation.getLongitude()));
          // The fix is stamped with the current time instead of the GPS time, and carries the SDK
          // device id and the GPS bearing.
          Location.Builder location = new Location.Builder(java.lang.System.currentTimeMillis(),
              "ZALTAREN_PROVIDER", point, androidLocation.getAccuracy())
              .deviceId(String.valueOf(ZaltarenSdk.getDeviceID()))
              .bearing(Angle.fromDegrees(androidLocation.getBearing()));

          // When external rotation data is present, its matrix is attached to the fix and the
          // rotation source is logged.
          if (ExternalArStore.INSTANCE.rotationData != null) {
            Analytics.log("RotationSource: GOOGLE", "rotation_source");
            location.rotationMatrix(ExternalArStore.INSTANCE.rotationData.getRotationMatrix());
          }

          logAndSendLocation(location.build());

          Objects.toString(Thread.currentThread());
          Thread.currentThread().equals(Looper.getMainLooper().getThread());
          java.lang.System.currentTimeMillis();
        }
      }
    }
    // Reposts itself every outdoorUpdateInterval, even in rounds with no GPS fix, until
    // cancelScheduledSend clears sendPending.
    if (sendPending) {
      sendHandler.postDelayed(sendTask, outdoorUpdateInterval);
    }
  }

  public boolean sendPending = false;

  public final void scheduleSend() {
    // Stops a second send loop from starting while one is pending.
    if (sendPending) return;
    // A Handler built with no arguments binds to the calling thread's Looper, so this must run on
    // a thread that has one.
    sendHandler = new Handler();
    sendTask = this::sendOutdoorFix;
    sendPending = true;
    // A delay of 0 runs the first send on the next pass of the Looper.
    sendHandler.postDelayed(sendTask, 0);
  }

  public final void cancelScheduledSend() {
    if (sendHandler != null && sendTask != null) {
      // Clearing the flag also keeps a sendOutdoorFix that is already running from posting again.
      sendPending = false;
      sendHandler.removeCallbacks(sendTask);
    }
  }

  /**
   * Builds a one-line description for the progress logger, records in locationState whether the
   * fix is indoor, then forwards the fix through sendLocation.
   */
  public final void logAndSendLocation(Location location) {
    StringBuilder sb = new StringBuilder();
    if (location.isIndoor()) {
      outdoorSent = false;
      CartesianCoordinate coordinate = location.getCartesianCoordinate();
      sb.append("indoor building: ");
      sb.append(location.getBuildingIdentifier());
      sb.append(" floor: ");
      sb.append(location.getFloorIdentifier());
      sb.append(" x: ");
      sb.append(coordinate.getX());
      sb.append(" y: ");
      sb.append(coordinate.getY());
    } else {
      Coordinate coordinate = location.getCoordinate();
      sb.append("outdoor lat: ");
      sb.append(coordinate.getLatitude());
      sb.append(" lon: ");
      sb.append(coordinate.getLongitude());
    }

    sb.append(" acc: ");
    sb.append(location.getAccuracy());

    locationState.lastLocationIndoor = location.isIndoor();
    logger.onMessage("send location: " + sb.toString());
    sendLocation(location);
  }

  /**
   * With a fix, the outdoor loop is cancelled and the fix is sent. With null, the last indoor
   * position is compared with the latest GPS fix to choose between resuming outdoor sends and
   * resending the indoor position.
   */
  public final void sendLocationOrLastKnown(Location location, boolean firstFix) {
    if(location != null) {
      cancelScheduledSend();
      if (firstFix) {
        logAndSendLocation(location);
      } else {
        sendLocation(location);
      }

      return;
    }

    logger.onMessage("sendLastKnownPosition");
    Location lastKnownPosition = locationState.getLastLocation();
    if (lastKnownPosition == null) {
      // No indoor history exists, so it falls back to periodic outdoor fixes.
      scheduleSend();
      return;
    }

    android.location.Location outdoor = outdoorLocator.latestLocation;
    // When there is no GPS fix at all, this call sends nothing.
    if (outdoor != null) {
      long timestampIndoor = lastKnownPosition.getTime();
      long timestampOutdoor = outdoor.getTime();
      logger.onMessage("sendLastKnownPosition: " +
          "timestampIndoor: " + timestampIndoor +
          " timestampOutdoor: " + timestampOutdoor);
      // Times are in ms. Indoor 100000 and outdoor 75000 give 105000, which is above 100000, so
      // outdoor sends resume. Outdoor 60000 gives only 90000, so the indoor position is resent.
      if (timestampOutdoor + 30000L > timestampIndoor) {
        // The outdoor fix is recent enough compared to the indoor one: switch to outdoor fixes.
        scheduleSend();
        return;
      }

      // The indoor position is clearly newer: resend it with a fresh timestamp.
      cancelScheduledSend();
      Location.Builder lastKnownPositionBuilder =
          new Location.Builder(lastKnownPosition).timestamp(System.currentTimeMillis());
      logAndSendLocation(lastKnownPositionBuilder.build());
    }
  }

  /**
   * For an indoor fix in a movable building, the building, floor and cartesian coordinate are
   * kept, while latitude, longitude and accuracy come from the latest GPS fix. That fix also gets
   * a fresh timestamp and keeps the original quality, bearing, pitch, roll and device id. Both
   * branches update the nearest building before the listener is called.
   */
  public void sendLocation(Location location) {
    Location.Builder newLocation = new Location.Builder(location);

    if (!location.isOutdoor()) {
      BuildingInfo2 actualBuilding = null;
      // Linear search by identifier; with no match, actualBuilding stays null and the fix is
      // passed on unchanged.
      for (BuildingInfo2 building : buildings) {
        if (building.getIdentifier().equals(location.getBuildingIdentifier())) {
          actualBuilding = building;
          break;
        }
      }
      if (actualBuilding != null && BuildingCustomFieldsUtils.isMovable(actualBuilding)) {
        android.location.Location fix = outdoorLocator.latestLocation;
        if (fix != null) {
          Point point = new Point(location.getPosition().getBuildingIdentifier(),
              location.getPosition().getFloorIdentifier(),
              new Coordinate(fix.getLatitude(), fix.getLongitude()),
              location.getPosition().getCartesianCoordinate());
          newLocation = new Location.Builder(
              java.lang.System.currentTimeMillis(),
              location.getProvider(), point,
              fix.getAccuracy());
          newLocation.quality(location.getQuality());
          newLocation.customFields(location.getCustomFields());
          newLocation.cartesianBearing(location.getCartesianBearing(), location.getBearing(),
              location.getBearingQuality());
          newLocation.pitch(location.getPitch());
          newLocation.roll(location.getRoll());
          newLocation.deviceId(location.getDeviceId());
        }
      }
      updateNearestBuilding(newLocation.build());
    } else {
      updateNearestBuilding(location);
    }

    if (listener != null) {
      // newLocation is still a plain copy of location unless the movable-building branch replaced
      // it.
      listener.onLocationChanged(newLocation.build());
    }
  }

  /**
   * Does nothing when realtime updates are NEVER. Otherwise it finds the building whose center is
   * closest by Location.distanceTo, then stores the location, that building id and the
   * classifier's average signal in locationCache.
   */
  public final void updateNearestBuilding(Location location) {
    if (locationRequest.getRealtimeUpdateInterval()
        != LocationRequest.RealtimeUpdateInterval.NEVER) {
      Coordinate coordinate = location.getCoordinate();
      List<BuildingInfo2> buildings = this.buildings;
      float minDistance = Float.MAX_VALUE;
      // Stays empty when the building list is empty.
      String identifier = "";

      android.location.Location userLocation = new android.location.Location("");
      userLocation.setLatitude(coordinate.getLatitude());
      userLocation.setLongitude(coordinate.getLongitude());

      for (Building building : buildings) {
        android.location.Location buildingLocation = new android.location.Location("");
        buildingLocation.setLatitude(building.getCenter().getLatitude());
        buildingLocation.setLongitude(building.getCenter().getLongitude());

        float d = buildingLocation.distanceTo(userLocation);

        // Strict less-than keeps the first of several equally distant buildings.
        if (d < minDistance) {
          minDistance = d;
          identifier = building.getIdentifier();
        }
      }

      // The cast relies on detectionState being the IndoorOutdoorClassifier that start assigns.
      float averageSignalStrength =
          ((IndoorOutdoorClassifier) detectionState).averageSignal;

      locationCache.put(location, identifier, averageSignalStrength);
    }
  }

  /**
   * Resets per-run counters and flags, copies the outdoor options into the GPS tracker, and sets
   * up building detection. It then requests buildings asynchronously, starts GPS, and hands off to
   * handleState with INITIALIZING.
   */
  public void start(Context context, PositioningListener listener, LocationRequest request,
                    long timeout) throws LocationDisabledException, MissingPermissionException {
    this.listener = listener;
    this.locationRequest = request;
    this.retries = 0;
    this.buildingsLoaded = false;
    this.locationPending = false;
    this.outdoorUpdateInterval = this.locationRequest.getOutdoorLocationOptions()
            .getUpdateInterval();
    this.requestTimeoutMs = timeout;
    OutdoorLocationOptions.BuildingDetector detector = this.locationRequest
        .getOutdoorLocationOptions().getBuildingDetector();
    Objects.toString(detector);
    this.outdoorLocator
            .accuracyThreshold = this.locationRequest
            .getOutdoorLocationOptions()
            .getMinimumOutdoorLocationAccuracy();
    this.outdoorLocator
            .filterByAccuracy = this.locationRequest
            .getOutdoorLocationOptions()
            .isOutdoorPositionsEnabled();
    // GPS_PROXIMITY uses nearest-building selection with no radio scans. Every other detector
    // starts the scanner, with Wi-Fi or BLE enabled if either the request or the detector asks for
    // it.
    if (detector == OutdoorLocationOptions.BuildingDetector.GPS_PROXIMITY) {
      this.locationState.centerPositionInBuilding = false;
      this.proximityDetector = new NearestBuildingSelector();
    } else {
      boolean enableWifi = this.locationRequest.useWifi() || detector.useWifi();
      boolean enableBle = this.locationRequest.useBle() || detector.useBle();
      this.locationState.centerPositionInBuilding = this.locationRequest
          .getOutdoorLocationOptions()
          .centerPositionInBuildingDuringTransition();
      this.scanner.start(ForegroundNotificationHolder.notification, enableWifi, enableBle,
          this.locationRequest
              .autoEnableBleDuringPositioning());
      // The scan detector matches scans against model access points from the database and runs on
      // the IO dispatcher.
      this.scanBuildingDetector = new BuildingDetector(new BleWifiScanCollector(detector, this
              .scanner,
          new BuildingMatcher(DaoProvider.database()
              .modelApsDao(), 1),
          this.logger, kotlinx.coroutines.Dispatchers.getIO()));
      this.scanBuildingDetector.start();
      this.logger.onMessage("scansBasedBuildingDetector: : start");
    }

    boolean props = ZaltarenSdk.configuration().hasToPrioritizeIndoorOverGps();
    this.prioritizeIndoor = props;
    RequestOptionsImpl requestOptions =
        new RequestOptionsImpl(new RequestOptionsImpl.Builder()).merge(null);

    CacheRepositoryFacade repository = DaoProvider.client;
    BuildingsHandler buildingsCallback = new BuildingsHandler(this);
    // Buildings arrive through BuildingsHandler, wrapped in MainThreadHandler.
    repository.fetchBuildings(requestOptions, new MainThreadHandler(repository, buildingsCallback));

    this.context = context;
    this.outdoorFixCount = 0;
    this.indoorFixCount = 0;

    OutdoorLocationOptions toBeElaboratedOptions =
        request.getOutdoorLocationOptions();

    toBeElaboratedOptions.getAverageSnrThreshold();

    IndoorOutdoorClassifier classifier = new IndoorOutdoorClassifier();
    this.detectionState = classifier;
    // The classifier's threshold is the average SNR threshold from the outdoor options.
    classifier.config = new IndoorOutdoorConfig(toBeElaboratedOptions.getAverageSnrThreshold());

    this.outdoorLocator.start(context);


    this.handleState(DetectorState.INITIALIZING);
  }

  /**
   * STOPPED calls stop, and INITIALIZING posts an InitializationPoller after 1000 ms and reports
   * the state. STARTED is rejected with error 8000 if the detector is already started; otherwise
   * it schedules the compute and outdoor-location tasks. NO_OUTDOOR_LOCATION is only reported, and
   * any other state is ignored.
   */
  public final void handleState(DetectorState state) {
    switch (state) {
      case STOPPED:
        this.stop();
        return;

      case INITIALIZING:
        Handler handler = new Handler();
        handler.postDelayed(new InitializationPoller(this, handler), 1000L);
        sendState(DetectorState.INITIALIZING);
        return;

      case STARTED:
        Analytics.log("Start building detection", "time_measurement");
        if (this.state == DetectorState.STARTED) {
          Error error = SdkUtils.createError(8000, "The Positioning Service is already running, please stop it first");
          this.sendError(error);
          return;
        }

        OutdoorLocationOptions
            opt = this.locationRequest.getOutdoorLocationOptions();
        this.locationRequest.getBuildingIdentifier();
        // A compute interval of 0 selects the environment detection task at a fixed 1000 ms. Any
        // other value selects the satellite scan task at that interval, e.g. 5000 posts it after
        // 5000 ms.
        if (opt.getComputeInterval() == 0) {
          Handler handler1 = new Handler();
          EnvironmentDetectionTask task = new EnvironmentDetectionTask(this);
          this.computeIntervalMs = 1000;
          this.computeTask = task;
          this.computeHandler = handler1;
        } else {
          opt.getComputeInterval();
          int interval = opt.getComputeInterval();
          Handler handler1 = new Handler();
          SatelliteScanTask task = new SatelliteScanTask(this);
          this.computeIntervalMs = interval;
          this.computeTask = task;
          this.computeHandler = handler1;
        }
        // Only the first run of the compute task is posted here.
        this.computeHandler.postDelayed(this.computeTask, this.computeIntervalMs);
        Handler timeoutHandler = new Handler();
        this.retryHandler = timeoutHandler;
        // The outdoor-location task is kept in retryHandler and retryTask so stop can remove it.
        timeoutHandler.postDelayed(this.retryTask = new OutdoorLocationTask(this, timeoutHandler), 1000);
        this.sendState(DetectorState.STARTED);
        return;

      case NO_OUTDOOR_LOCATION:
        this.sendState(DetectorState.NO_OUTDOOR_LOCATION);
        return;

      default:
        break;
    }
  }

  /**
   * Static bridges for helper classes; this one reaches the private sendOutdoorFix.
   */
  public static void triggerOutdoorFix(IndoorOutdoorPositioner positioner) {
    positioner.sendOutdoorFix();
  }

  public static boolean setLocationPending(IndoorOutdoorPositioner positioner, boolean locationPending) {
    positioner.locationPending = locationPending;
    return locationPending;
  }

  public static boolean setBuildingsLoaded(IndoorOutdoorPositioner positioner, boolean buildingsLoaded) {
    positioner.buildingsLoaded = buildingsLoaded;
    return buildingsLoaded;
  }

  public static void postDelayed(IndoorOutdoorPositioner positioner, Handler handler, Runnable runnable, int delay) {
    handler.postDelayed(runnable, delay);
  }

  /**
   * Returns BuildingInfo2.empty instead of null when no identifier matches.
   */
  public static BuildingInfo2 findBuilding(IndoorOutdoorPositioner positioner, String identifier) {
    BuildingInfo2 fallback = BuildingInfo2.empty;
    for (BuildingInfo2 building : positioner.buildings) {
      if (building.getIdentifier().equals(identifier)) {
        return building;
      }
    }
    return fallback;
  }

  public static void stopIndoor(IndoorOutdoorPositioner positioner) {
    positioner.locationState.stop();
    positioner.logger.onMessage("stop indoor");
  }

  /**
   * If a scan detector exists and need not stay on, it is stopped. Otherwise a running indoor
   * session for the same building makes this call a no-op, and a session for another building is
   * stopped before the new one starts.
   */
  public final void startIndoor(Building building) {
    if (!this.locationRequest.getOutdoorLocationOptions().isScansBasedDetectorAlwaysOn() &&
        this.scanBuildingDetector != null) {
      this.scanBuildingDetector.stop();
      this.logger.onMessage("scansBasedBuildingDetector: : stop");
    } else if (this.locationState.isRunning()) {
      if (this.locationState.buildingIdentifier.equals(building.getIdentifier())) {
        return;
      }
      this.locationState.stop();
    }

    Analytics.log("Building detected - " + building.getIdentifier(), "time_measurement");

    // The indoor request is a copy of the user's request, narrowed to this building.
    LocationRequest.Builder requestCopy = new LocationRequest.Builder(this.locationRequest)
        .buildingIdentifier(building.getIdentifier());
    List<Point> points;

    // Explicit route points take priority, otherwise the building's points for this device are
    // used; an empty list adds none.
    if (this.locationRequest.isLocationDelimitedByRoute()) {
      if (this.locationRequest.getRoutePoints().size() > 0) {
        points = this.locationRequest.getRoutePoints();
      } else {
        points = building.routePointsForDevice(ZaltarenSdk.getDeviceID());
      }
      Objects.toString(points);
      if (points.size() > 0) {
        requestCopy.addRoutePoints(points);
      }
    }

    LocationRequest request = requestCopy.build();
    this.indoorRequest = request;
    // Fixes from this indoor session arrive at internalListener.
    this.locationState.start(internalListener, request, this.requestTimeoutMs, false);
    this.logger.onMessage("Starting indoor at " + building.getIdentifier());
    this.logger.onMessage("Indoor LocationRequest: " + this.indoorRequest);
  }

  public static void triggerLastKnownPosition(IndoorOutdoorPositioner positioner) {
    positioner.sendLocationOrLastKnown(null, false);
  }

  /**
   * The scanner and scan detector are stopped and the coroutine scope is cancelled on every call.
   * The indoor session, GPS, send loop, retry task and compute task are torn down only when state
   * is not already STOPPED, and then STOPPED is reported.
   */
  public void stop() {
    Objects.toString(Thread.currentThread());
    Thread.currentThread().equals(Looper.getMainLooper().getThread());
    this.logger.onMessage("Stop indoor-outdoor");
    this.logger.onCompleted();
    if (this.scanBuildingDetector != null) {
      this.scanner.stop();
      this.scanBuildingDetector.stop();
      kotlinx.coroutines.CoroutineScope detectionScope = scope;
      if (detectionScope != null) {
        kotlinx.coroutines.CoroutineScopeKt.cancel(detectionScope, null);
      }
    }

    if (this.state == DetectorState.STOPPED) {
      return;
    }

    this.locationState.stop();

    // The GPS tracker is stopped only if it reports that it started.
    if(outdoorLocator.started) outdoorLocator.stop();

    this.cancelScheduledSend();

    if (this.retryHandler != null && this.retryTask != null) {
      this.retryHandler.removeCallbacks(this.retryTask);
    }

    if (this.computeHandler != null && this.computeTask != null) {
      this.computeHandler.removeCallbacks(this.computeTask);
    }

    this.sendState(DetectorState.STOPPED);
  }

  /**
   * state is set before the listener is notified, so callbacks that read it see the new value.
   */
  public void sendState(DetectorState state) {
    this.state = state;
    this.logger.onMessage("send state: " + state);
    if (this.listener != null) {
      this.listener.onStateChanged(state);
    }
  }

  /**
   * Errors are always logged, but forwarded only when a listener is set.
   */
  public final void sendError(Error error) {
    this.logger.onMessage("send error: " + error);
    if (this.listener != null) {
      this.listener.onError(error);
    }
  }
}
