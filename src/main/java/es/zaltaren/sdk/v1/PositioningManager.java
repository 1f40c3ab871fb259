/*
 * Drives one positioning session through a small state machine held in positioningState. startTask
 * waits for STOPPED, marks STARTING and builds the diagnostics sink, upload storage and
 * PositioningEngine. Then it either looks up the building directly (POWER_PROXIMITY) or first
 * downloads the building model with up to three tries. startWithBuilding fetches the building list
 * cache-first, wires the matching building into the engine and its message builder, marks STARTED,
 * starts the engine and schedules the battery-saver strategy 90 seconds later. A stop arriving
 * during STARTING is left as STOPPING, and every asynchronous step calls stopIfRequested to notice
 * it and finish the teardown.
 */
package es.zaltaren.sdk.v1;

import kotlin.jvm.internal.Intrinsics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.configuration.network.NetworkOptions;
import es.zaltaren.sdk.configuration.network.NetworkOptionsImpl;
import es.zaltaren.sdk.internal.Analytics;
import es.zaltaren.sdk.internal.BatterySaverController;
import es.zaltaren.sdk.internal.BatterySaverOwner;
import es.zaltaren.sdk.internal.BufferedFileLogger;
import es.zaltaren.sdk.internal.SimulationLogWriter;
import es.zaltaren.sdk.internal.CacheRepositoryFacade;
import es.zaltaren.sdk.internal.CalibrationModel;
import es.zaltaren.sdk.internal.BuildingInfo2;
import es.zaltaren.sdk.internal.DaoProvider;
import es.zaltaren.sdk.internal.DefaultPolicy;
import es.zaltaren.sdk.internal.DefaultPositioningStrategy;
import es.zaltaren.sdk.internal.FileUtils3;
import es.zaltaren.sdk.internal.ErrorFactory;
import es.zaltaren.sdk.internal.ExternalArStore;
import es.zaltaren.sdk.internal.LocationMessageBuilder;
import es.zaltaren.sdk.internal.LocationSessionUploader;
import es.zaltaren.sdk.internal.LogUploader;
import es.zaltaren.sdk.internal.MainThreadHandler;
import es.zaltaren.sdk.internal.NoopDiagnosticsSink;
import es.zaltaren.sdk.internal.PositionEstimator;
import es.zaltaren.sdk.internal.PositioningConfig;
import es.zaltaren.sdk.internal.PositioningEngine;
import es.zaltaren.sdk.internal.PositioningMode;
import es.zaltaren.sdk.internal.PositioningState;
import es.zaltaren.sdk.internal.PositioningStrategy;
import es.zaltaren.sdk.internal.ReadingsSender;
import es.zaltaren.sdk.internal.RequestOptionsImpl;
import es.zaltaren.sdk.internal.RouteTracker2;
import es.zaltaren.sdk.internal.SdkUtils;
import es.zaltaren.sdk.internal.SensorErrorBroadcaster;
import es.zaltaren.sdk.internal.SensorLocationManager;
import es.zaltaren.sdk.internal.ServerConnection;
import es.zaltaren.sdk.internal.ZaltarenEventListener;
import es.zaltaren.sdk.internal.StatsCollector;
import es.zaltaren.sdk.internal.StorageSettings;
import es.zaltaren.sdk.internal.StoppableController;
import es.zaltaren.sdk.internal.util.BuildingCustomFieldsUtils;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.location.util.CoordinateConverter;
import es.zaltaren.sdk.model.location.groundtruth.GroundTruthEvent;
import es.zaltaren.sdk.v1.provider.common.ServerBase;

import java.io.File;
import java.util.List;

public class PositioningManager {

    public static final String BUILDING_IDENTIFIER = "a";

    /**
     * Shared client from DaoProvider through which startWithBuilding fetches the building list.
     */
    public final CacheRepositoryFacade networkExecutor = DaoProvider.client;
    public SensorLocationManager sensorCollector;
    public LocationMessageBuilder positionState;
    public PositioningEngine locationEngine;
    /**
     * Passed unchanged into each PositioningEngine that startTask builds, so it must be set before
     * that task runs to have any effect.
     */
    public boolean keepAlive;

    public PositioningStrategy positioningStrategy;

    /**
     * Session state moves STOPPED to STARTING in startTask and then to STARTED in
     * startWithBuilding; stopPositioning turns STARTING into STOPPING, which stopIfRequested later
     * turns into STOPPED.
     */
    public PositioningState positioningState = PositioningState.STOPPED;
    /**
     * Must be set before startTask runs, because startTask, startWithBuilding and the
     * battery-saver choice read it without a null check.
     */
    public LocationRequest locationRequest;
    public PositioningConfig positioningConfig;
    public LocalBroadcastManager broadcastManager;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs this manager; startTask, releaseTask and batterySaverInitTask are all posted
     * on it.
     */
    public Handler mainHandler = new Handler();
    public RouteTracker2 routeTracker;
    public LogUploader diagnosticsSink;
    /**
     * Copied into the engine, its message builder and the battery-saver controller when a building
     * is set up; no code in this class assigns it.
     */
    public long startTime;
    public StatsCollector statsCollector;
    public StorageSettings deviceStorage;

    /**
     * Takes the shared scanning controller and device id holder from DaoProvider and starts with
     * the default strategy, so stopPositioning can call positioningStrategy.stop() before any
     * building has been set up.
     */
    public PositioningManager() {
        sensorCollector = DaoProvider.scanningController;
        positionState = DaoProvider.deviceIdHolder;
        routeTracker = new RouteTracker2();
        statsCollector = new StatsCollector();
        positioningStrategy = SdkUtils.createDefault();
        broadcastManager = LocalBroadcastManager.getInstance(DaoProvider.context);
    }

    ////////////////////////
    // STARTING
    ////////////////////////

    public Runnable startTask = new Runnable() {
        @Override
        public void run() {
            if (!positioningState.equals(PositioningState.STOPPED)) {
                // While an earlier session is still starting, started or stopping, the task
                // reposts itself every 500 ms, so the new session does not build its engine until
                // the state reaches STOPPED.
                mainHandler.postDelayed(this, 500);
            } else {
                // Set before the lock is taken, so a stopPositioning call that arrives during
                // setup sees STARTING and leaves STOPPING for the later steps to act on.
                positioningState = PositioningState.STARTING;
                synchronized (PositioningManager.this) {
                    Context context = DaoProvider.context;
                    File logsDirectory = FileUtils3.getDataDir(context, "logs");
                    File tmpLogsDirectory = FileUtils3.getDataDir(DaoProvider.context, "logs/tmp");
                    String buildingIdentifier = locationRequest.getBuildingIdentifier();
                    // Diagnostics are written to files only when their upload was requested
                    diagnosticsSink = (LogUploader.uploadDiagnostics = Boolean.TRUE.equals(
                            locationRequest.getDiagnosticsOptions().isUploadDiagnosticsData()))
                            ? new SimulationLogWriter(context, buildingIdentifier, logsDirectory, tmpLogsDirectory)
                            : new NoopDiagnosticsSink();
                    // The same LocationSessionUploader instance is kept as deviceStorage and
                    // handed to the engine, which is why it is cast back below.
                    deviceStorage = new LocationSessionUploader(DaoProvider.context);
                    locationEngine = new PositioningEngine(positionState,
                            diagnosticsSink,
                            (LocationSessionUploader) deviceStorage,
                            routeTracker,
                            keepAlive);
                    // Queues a stop-then-start of the sensor collector on the main handler once
                    // the engine exists.
                    mainHandler.post(releaseTask);
                    // POWER_PROXIMITY looks up the building named in the request directly; other
                    // modes first fetch the model from positioningConfig.source and later look up
                    // positioningConfig.identifier.
                    if (positioningConfig.mode == PositioningMode.POWER_PROXIMITY) {
                        startWithBuilding(locationRequest.getBuildingIdentifier());
                    } else {
                        downloadModel(0);
                    }
                }
            }
        }
    };

    /**
     * Attempts count from 0, and each type-0 error calls this again with attempt + 1. Attempts 0,
     * 1 and 2 therefore run, and the call with attempt 3 reports a DOWNLOADING error and resets
     * the session.
     */
    public final synchronized void downloadModel(final int attempt) {
        if (stopIfRequested()) {
            stopPositioning();
            return;
        }
        // With external locations configured, no model is downloaded and setup goes straight to
        // the building lookup.
        if (ZaltarenSdk.configuration().getUseExternalLocaltions()) {
            startWithBuilding(positioningConfig.identifier);
            return;
        }
        if (attempt > 2) {
            Analytics.log("8005 - Failed to download model", "time_measurement");
            SensorErrorBroadcaster.sendError(ErrorFactory.genericError(
                    new Exception(ZaltarenModelTask.ModelOfBuildingTaskCallback.ErrorType.DOWNLOADING.name()))
            );
            resetAndStop();
            return;
        }
        // Every try after the first tells listeners that the model download is being retried.
        if (attempt > 0) {
            SensorErrorBroadcaster.sendStatus(LocationStatus.RETRY_DOWNLOAD_POSITIONING_MODEL);
        }

        // The download is asynchronous: this method returns at once, and the callbacks below
        // continue the start sequence.
        ZaltarenDataManager.getZaltarenDataManager().retrieveModelForBuilding(
                positioningConfig.source,
                new RequestOptionsImpl(new RequestOptionsImpl.Builder()).merge(null),
                new ZaltarenModelTask.ModelOfBuildingTaskCallback() {

                    @Override
                    public void onAddedToQueue(String uuid) {

                    }

                    @Override
                    public void onStarted(String uuid) {

                    }

                    @Override
                    public synchronized void onFinish(String uuid) {
                        // Checked again here because stopPositioning may have run while the model
                        // was downloading.
                        if (stopIfRequested()) {
                            stopPositioning();
                            return;
                        }
                        startWithBuilding(positioningConfig.identifier);
                    }

                    @Override
                    public void onCancel(String uuid) {

                    }

                    @Override
                    public void onError(String message, ErrorType errorType) {
                        // Only the first error type is retried, any other one stops positioning
                        if (errorType.ordinal() == 0) {
                            // Retries through downloadModel, whose stop check runs first, so a
                            // stop during the download ends the retry chain.
                            downloadModel(attempt + 1);
                        } else {
                            SensorErrorBroadcaster.sendError(SdkUtils.buildingModelError());
                            resetAndStop();
                        }
                    }

                    @Override
                    public void onStep(String uuid, ZaltarenModelTask.ProcessingSteps currentStep, float stepProgress) {
                        // A status is sent only for a progress of exactly 0 in the DOWNLOADING or
                        // INSTALLING step, so each step is announced at its start; for example,
                        // DOWNLOADING at 0.5 sends nothing.
                        LocationStatus status = null;
                        if (currentStep == ZaltarenModelTask.ProcessingSteps.DOWNLOADING
                                && stepProgress == 0f) {
                            status = LocationStatus.START_DOWNLOADING_POSITIONING_MODEL;
                        } else if (currentStep == ZaltarenModelTask.ProcessingSteps.INSTALLING
                                && stepProgress == 0f) {
                            status = LocationStatus.PROCESSING_POSITIONING_MODEL;
                        }

                        if (status != null) {
                            SensorErrorBroadcaster.sendStatus(status);
                        }
                    }
                });
    }

    /**
     * Requests every building with CACHE_FIRST, so a cached list is used when present; the result
     * arrives through a MainThreadHandler wrapper around the handler below.
     */
    public final void startWithBuilding(final String buildingId) {
        NetworkOptions networkOptions = new NetworkOptionsImpl.Builder()
                .setCacheStrategy(NetworkOptions.CacheStrategy.CACHE_FIRST)
                .build();
        Intrinsics.checkNotNull(networkOptions, "networkOptions");
        RequestOptionsImpl requestOptions = new RequestOptionsImpl(new RequestOptionsImpl.Builder()).merge(networkOptions);
        networkExecutor.fetchBuildings(requestOptions,
                new MainThreadHandler(networkExecutor, new es.zaltaren.sdk.utils.Handler<List<BuildingInfo2>>() {
                    @Override
                    public void onSuccess(List<BuildingInfo2> response) {
                        // A building id missing from the fetched list is reported like a failed
                        // model download, and the session is reset to STOPPED.
                        final BuildingInfo2 b = getBuildingById(response, buildingId);
                        if (b == null) {
                            SensorErrorBroadcaster.sendError(ErrorFactory.genericError(
                                    new Exception(ZaltarenModelTask.ModelOfBuildingTaskCallback.ErrorType.DOWNLOADING.name()))
                            );
                            resetAndStop();
                            return;
                        }

                        // Skips the whole setup if a stop was requested while the building list
                        // was being fetched.
                        if (stopIfRequested()) {
                            stopPositioning();
                            return;
                        }

                        // Without the SDK context nothing can be set up, so the session is reset
                        // and torn down.
                        if (DaoProvider.context == null) {
                            resetAndStop();
                            return;
                        }

                        synchronized (PositioningManager.this) {
                            // Checked again inside the lock, since a stop may have arrived between
                            // the outer check and acquiring the lock.
                            if (stopIfRequested()) {
                                stopPositioning();
                                return;
                            }

                            Handler batterySaverTasksScheduler = null;

                            // The battery-saver thread exists only when the request asks for the
                            // battery saver; stopPositioning quits it if it is still alive.
                            if (locationRequest.useBatterySaver()) {
                                batterySavingThread = new HandlerThread("BatterySavingHandlerThread");
                                batterySavingThread.start();
                                batterySaverTasksScheduler = new Handler(batterySavingThread.getLooper());
                            }

                            Handler mainThreadHandler = new Handler(Looper.getMainLooper());

                            // The battery saver wraps a BatterySaverController in a
                            // StoppableController; its last argument is the negated
                            // BuildingCustomFieldsUtils.isMovable result for the chosen building.
                            positioningStrategy = locationRequest.useBatterySaver()
                                    ? new StoppableController(new BatterySaverOwner(batterySaverTasksScheduler, mainThreadHandler, ExternalArStore.INSTANCE), new BatterySaverController(sensorCollector, locationEngine, diagnosticsSink, statsCollector, b, startTime, !BuildingCustomFieldsUtils.isMovable(b)))
                                    : new DefaultPositioningStrategy();

                            SensorErrorBroadcaster.sendStatus(LocationStatus.STARTING_POSITIONING);

                            // Prepare the engine for the selected building
                            PositioningEngine engine = locationEngine;
                            // The engine's building-specific fields are filled under the engine's
                            // own lock, and initialized is set only after every field above has
                            // been assigned.
                            synchronized (engine) {
                                engine.startTime = startTime;
                                engine.building = b;
                                // One CoordinateConverter, built from the building's dimensions,
                                // center and rotation, is shared by the engine and its message
                                // builder.
                                CoordinateConverter coordinateConverter = engine.coordinateConverter =
                                        new CoordinateConverter(b.getDimensions(), b.getCenter(), b.getRotation());
                                engine.positioningConfig = positioningConfig;
                                engine.broadcastManager = broadcastManager;
                                LocationMessageBuilder messageBuilder = engine.messageBuilder;
                                messageBuilder.startTime = startTime;
                                messageBuilder.building = b;
                                messageBuilder.coordinateConverter = coordinateConverter;
                                ServerBase phoneServer = new ReadingsSender(positioningConfig,
                                        engine.messageBuilder,
                                        DaoProvider.fileLocator,
                                        engine);
                                // The ReadingsSender is registered in the engine's server map
                                // under the PHONE descriptor.
                                engine.servers.put(ServerBase.ServerDescriptor.PHONE, phoneServer);
                                engine.positionEstimator = new PositionEstimator(false, ExternalArStore.INSTANCE,
                                        DefaultPolicy.INSTANCE, new BufferedFileLogger());
                                engine.eventListener = new ZaltarenEventListener() {
                                };
                                engine.initialized = true;
                            }

                            // A last stop check before the engine starts, since the engine setup
                            // above may have overlapped a stop request.
                            if (stopIfRequested()) {
                                stopPositioning();
                                return;
                            }

                            // STARTED is set before engine.start, and batterySaverInitTask starts
                            // the strategy 90 s (1000 * 90 ms) after that.
                            positioningState = PositioningState.STARTED;
                            engine.start(locationRequest, false);
                            mainHandler.postDelayed(batterySaverInitTask, 1000 * 90);
                        }
                    }

                    @Override
                    public void onFailure(es.zaltaren.sdk.error.Error error) {
                        // A failed building fetch sends a building download error and resets the
                        // session to STOPPED.
                        Analytics.log("8005 - Failed to download buildingInfo", "time_measurement");
                        SensorErrorBroadcaster.sendError(SdkUtils.buildingDownloadError(error));
                        resetAndStop();
                    }
                }));
    }

    /**
     * Consumes a pending stop: STOPPING becomes STOPPED, and true tells the caller to finish the
     * teardown with stopPositioning; any other state is left unchanged and false is returned.
     */
    public final boolean stopIfRequested() {
        if (positioningState.equals(PositioningState.STOPPING)) {
            positioningState = PositioningState.STOPPED;
            return true;
        }
        return false;
    }

    /**
     * Linear search by exact identifier; returns null when nothing matches and the first match
     * when ids repeat.
     */
    private BuildingInfo2 getBuildingById(List<BuildingInfo2> response, String id) {
        for (BuildingInfo2 b : response) {
            if (b.getIdentifier().equals(id)) {
                return b;
            }
        }
        return null;
    }

    /**
     * Posted 90 s after a successful start and removed by stopPositioning, so a stop before then
     * cancels it.
     */
    public Runnable batterySaverInitTask = new Runnable() {
        @Override
        public void run() {
            Analytics.log("BatterySaver: init", "time_measurement");
            positioningStrategy.start();
        }
    };

    public Runnable releaseTask = new Runnable() {
        @Override
        public void run() {
            sensorCollector.stop();
            sensorCollector.start();
        }
    };

    ////////////////////////
    // LOCATION UPDATE RECEIVER
    ////////////////////////

    /**
     * Responsible for reacting to dynamic location update requests that affecting this current session.
     */
    public BroadcastReceiver locationUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the route fields of the incoming request are applied; the builder starts from
            // the current request in the engine's message builder, so every other setting of the
            // session is kept.
            LocationRequest newLocationRequest = intent.getParcelableExtra("es.zaltaren.sdk.EXTRA_LOCATION_REQUEST");

            LocationMessageBuilder messageBuilder = locationEngine.messageBuilder;
            messageBuilder.locationRequest = new LocationRequest.Builder(messageBuilder.locationRequest)
                    .locationDelimitedByRoute(newLocationRequest.isLocationDelimitedByRoute())
                    .routeId(newLocationRequest.getRouteId())
                    .addRoutePoints(newLocationRequest.getRoutePoints())
                    .build();

            // Listeners are then told which route id was applied.
            DaoProvider.broadcaster.notifyAppliedLocationUpdate(newLocationRequest.getRouteId());
        }
    };

    ////////////////////////
    // QUIT
    ////////////////////////

    public void stopPositioning() {
        // Pending start and release tasks are removed first, so a queued setup cannot restart the
        // sensors after this teardown.
        mainHandler.removeCallbacks(startTask);

        mainHandler.removeCallbacks(releaseTask);

        // Clear the broadcaster's static reference
        synchronized (SensorErrorBroadcaster.class) {
            SensorErrorBroadcaster.broadcaster = null;
        }
        sensorCollector.stop();
        sensorCollector.reset();

        // locationEngine is null until startTask creates it, hence the check.
        if (locationEngine != null) locationEngine.stop(false);

        mainHandler.removeCallbacks(batterySaverInitTask);

        positioningStrategy.stop();

        // quitSafely lets messages that are already due finish before the battery-saver thread
        // ends.
        if (batterySavingThread != null && batterySavingThread.isAlive()) {
            batterySavingThread.quitSafely();
        }

        broadcastManager.unregisterReceiver(locationUpdateReceiver);

        // A stop during STARTING becomes STOPPING, so the in-flight start step notices it through
        // stopIfRequested and runs the teardown again; any other state ends as STOPPED.
        positioningState = positioningState.equals(PositioningState.STARTING)
                ? PositioningState.STOPPING
                : PositioningState.STOPPED;
    }

    /**
     * Forces STOPPED first, so the session ends STOPPED even if setup was still STARTING; every
     * failure path in the start sequence uses it.
     */
    public final void resetAndStop() {
        positioningState = PositioningState.STOPPED;
        stopPositioning();
    }

    public HandlerThread batterySavingThread;

    /**
     * Attaches a ground-truth event to the engine's current server and returns false when there is
     * no engine or no server yet, so callers can tell the event was not stored.
     */
    public boolean setGroundTruth(GroundTruthEvent groundTruth) {
        if (locationEngine == null) return false;
        ServerBase server = locationEngine.server;
        if (server == null) return false;
        server.groundTruthEvent = groundTruth;
        return true;
    }
}
