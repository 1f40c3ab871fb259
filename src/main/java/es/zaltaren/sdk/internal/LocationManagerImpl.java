/*
 * Implements the SDK's location manager. A start call is delayed on a handler, merged with remote
 * or default configuration, validated, and then applied by starting and binding a positioning
 * service that drives either the indoor manager or the indoor/outdoor scheduler. Results come back
 * through the LocationListener callbacks and are sent first to the registered positioning
 * callbacks, then to the location listeners. The state enum, the pending start runnable, the bound
 * flag and the request held by geofenceManager are shared by start, stop and the service
 * callbacks, and stopping undoes each piece that applying set up. Parameter updates are queued and
 * resolved by a local broadcast that carries a route id and a result.
 */
package es.zaltaren.sdk.internal;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.configuration.network.NetworkOptions;
import es.zaltaren.sdk.configuration.network.NetworkOptionsImpl;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.location.ExternalArData;
import es.zaltaren.sdk.location.ExternalLocation;
import es.zaltaren.sdk.location.GeofenceListener;
import es.zaltaren.sdk.location.LegacyZaltarenLocationService;
import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.location.LocationManager;
import es.zaltaren.sdk.location.LocationParametersUpdate;
import es.zaltaren.sdk.location.LocationParametersUpdateListener;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.location.OutdoorLocationOptions;
import es.zaltaren.sdk.location.internal.FGPositioningService;
import es.zaltaren.sdk.location.internal.PositioningService;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.model.location.groundtruth.GroundTruthEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Acts as the public manager and also as a LocationListener and a time-settings listener, so
 * status, location and error events from the service side and time-setting changes all pass
 * through the notify methods below.
 */
public class LocationManagerImpl implements LocationManager, LocationListener, TimeSettingsReceiver.ReceiverListener {

    /**
     * Non-null only between onServiceConnected and onServiceDisconnected; sendGroundTruth uses it
     * as its connection check.
     */
    public PositioningService positioningService;
    /**
     * Last request that passed validation, stored with its foreground notification stripped;
     * queueParametersUpdate reads its global-location flag and stopPositioning reads its realtime
     * interval.
     */
    public LocationRequest locationRequest;
    /**
     * Moves STOPPED to STARTING to STARTED; isRunning counts both STARTING and STARTED as running.
     */
    public State state = State.STOPPED;
    /**
     * Wall-clock millis taken each time a request that differs from the active one is applied;
     * passed to the indoor start, the global start task and the realtime uploader.
     */
    public long lastRequestTime = 0;
    /**
     * Updates awaiting a result broadcast, matched by route id in updateReceiver and dropped
     * whenever a new request is applied.
     */
    public ArrayList<PendingUpdate> pendingUpdates = new ArrayList<>();
    /**
     * Its request field is the applied request: null means stopped, and the service callbacks and
     * runnables return early when they find it null.
     */
    public final GeofenceAwareLocationListener geofenceManager;
    /**
     * Backed by a ConcurrentHashMap, so the notify loops can iterate while listeners are added or
     * removed without a ConcurrentModificationException.
     */
    public Set<LocationListener> locationListeners = Collections.newSetFromMap(new ConcurrentHashMap<LocationListener, Boolean>());
    /**
     * Observers that are notified before the location listeners; an exception thrown by an
     * observer is handed back to that observer's onObserverException instead of propagating.
     */
    public ListenerRegistry requestCallbacks = new ListenerRegistry();
    public Context context;

    public final IndoorLocationManager indoorLocationManager;
    /**
     * Drives the global (indoor/outdoor) path; its delayMs and its source's running state also
     * count as "positioning active".
     */
    public final Scheduler indoorOutdoorLocationManager;
    public final SessionStore sessionStore;
    /**
     * Owns the TimeSettingsReceiver; it is wired to this manager in applyLocationRequest and
     * unwired in stopPositioning.
     */
    public final ConnectivityController connectivityController;
    public LocalBroadcastManager broadcastManager;
    /**
     * Validators run in order and the first one that fails supplies the reported error.
     */
    public ValidatorChain validators;

    public static final String TAG = "k8";

    /**
     * Set right after bindService and cleared after unbindService; startServiceRunnable waits
     * while it is true.
     */
    public boolean bound;

    /**
     * True once realtime resources were set up by applyLocationRequest, until stopPositioning
     * tears them down.
     */
    private boolean realtimeActive;

    /**
     * A no-argument Handler uses the looper of the thread that constructs this manager, so start
     * runnables and the service start run on that thread.
     */
    public Handler handler = new Handler();

    /**
     * Latest delayed start; it is removed before being replaced and is cancelled by
     * stopForListener.
     */
    public Runnable startRunnable;

    /**
     * STARTED while a start is queued, STOPPED during a stop, and null once the request has been
     * handed on or the stop is done; a queued start blocks further starts.
     */
    public State pendingState = null;

    /**
     * Numeric codes copied into SdkError by buildError, in the LOCATION domain.
     */
    public enum ErrorCode {

        LOCATION_SYSTEM_STOPPED(1),
        INVALID_ARGUMENTS(2);


        public final int code;

        ErrorCode(int i) {
            this.code = i;
        }
    }


    /**
     * The geofence listener gets this manager so it can reach back into it; the local broadcast
     * manager is taken from the same context that later binds and unbinds the service.
     */
    public LocationManagerImpl(final IndoorLocationManager indoorLocationManager,
            Scheduler indoorOutdoorLocationManager,
            SessionStore sessionStore,
            ConnectivityController connectivityController,
            ValidatorChain validators,
            Context context) {
        this.indoorLocationManager = indoorLocationManager;
        this.indoorOutdoorLocationManager = indoorOutdoorLocationManager;
        this.sessionStore = sessionStore;
        this.connectivityController = connectivityController;
        this.context = context;
        this.broadcastManager = LocalBroadcastManager.getInstance(context);
        this.validators = validators;
        this.geofenceManager = new GeofenceAwareLocationListener(this);
    }

    /**
     * Sends a ground truth position to the indoor location manager.
     *
     * @return false if the positioning service is not connected, otherwise the result of the indoor
     * location manager.
     */
    @Override
    public boolean sendGroundTruth(float eastingPosition, float northingPosition, int floorId) {
        // The ground truth is sent to the indoor session, but only while a service connection
        // exists.
        if (this.positioningService != null) {
            GroundTruthEvent groundTruth = new GroundTruthEvent(eastingPosition, northingPosition, floorId);
            return indoorLocationManager.session.setGroundTruth(groundTruth);
        } else {
            return false;
        }
    }

    /**
     * Publishes an external location to the registered listeners.
     *
     * @param location External location object. Null locations are ignored.
     */
    @Override
    public void addExternalLocation(ExternalLocation location) {
        if (location != null){
            // The latest location is stored and then dispatched while holding the holder's
            // monitor, so other code that locks the same holder sees the stored value and the
            // notifications in step; listeners run on the caller's thread.
            ExternalLocationHolder holder = ExternalLocationHolder.getInstance();
            synchronized (holder) {
                holder.externalLocation = location;
                for (ExternalLocationHolder.ExternalLocationListener listener : holder.listeners) {
                    listener.onExternalLocation(location);
                }
            }
        }
    }


    /**
     * Parses a JSON object whose "message" holds "position" {x, y, z}, "eulerRotation" (only its y
     * is used, as yaw in degrees) and "timestamp". For example a message with position {1.5, 0,
     * -2} and eulerRotation y 90 gives x 1.5, z -2 and yawDegrees 90. Null data is ignored.
     */
    @Override
    public void addExternalArData(ExternalArData data) {
        if (data != null){
            ExternalArPosition position = new ExternalArPosition();
            String rawJson = data.getRawJsonString();
            try{
                // Any missing key or malformed text throws and lands in the catch, so nothing is
                // stored or dispatched for that input.
                JSONObject message = new JSONObject(rawJson).getJSONObject("message");
                JSONObject coordinates = message.getJSONObject("position");
                JSONObject heading = message.getJSONObject("eulerRotation");

                // JSON doubles are narrowed to float; the timestamp is read as a long.
                position.x = (float) coordinates.getDouble("x");
                position.y = (float) coordinates.getDouble("y");
                position.z = (float) coordinates.getDouble("z");
                position.yawDegrees = (float) heading.getDouble("y");
                position.timestamp = message.getLong("timestamp");

                // Marked valid only after every field has been read.
                position.valid = true;

                ExternalArStore store = ExternalArStore.INSTANCE;
                synchronized (store) {
                    // The store's last position is replaced before listeners are called, so each
                    // listener receives the value just parsed.
                    store.lastPosition = position;
                    for (ExternalArStore.ArUpdateListener listener : store.listeners) {
                        listener.onExternalArPosition(store.lastPosition);
                    }
                }
            }catch (Exception e){
                // The failed position is never stored, so listeners keep seeing the previous valid
                // one.
                position.valid = false;
            }
        }
    }



    /**
     * Checks if the positioning system is active.
     *
     * @return true if started. False otherwise.
     */
    public synchronized boolean isPositioningActive() {
        //Check flag in indoorLocationManager
        boolean indoorStarted;
        // Indoor positioning counts as started while its requestTimestamp is positive. The locks
        // are taken in the order this, indoor manager, scheduler.
        synchronized (indoorLocationManager) {
            indoorStarted = indoorLocationManager.requestTimestamp > 0;
        }
        if (indoorStarted) {
            return true;
        }
        //Checks if LocationService is started
        synchronized (indoorOutdoorLocationManager) {
            // delayMs is set to the current time when a global start is scheduled, so any positive
            // value or a running legacy service counts as active.
            return indoorOutdoorLocationManager.delayMs > 0
                    || indoorOutdoorLocationManager.source.isServiceRunning();
        }
    }

    /**
     * Stops the positioning system if needed.
     */
    public void stopPositioning() {
        // Unregistered first so no parameter-update results are handled once stopping begins.
        broadcastManager.unregisterReceiver(this.updateReceiver);
        LocationRequest locationRequest = this.locationRequest;
        // Realtime resources were only set up for requests whose interval is not NEVER, so they
        // are torn down only when such a request was applied.
        if (realtimeActive || (locationRequest != null && !locationRequest.getRealtimeUpdateInterval().equals(LocationRequest.RealtimeUpdateInterval.NEVER))){
            // Realtime teardown: the store stops listening to the network monitor, and the
            // uploader is stopped, detached from the AR store, emptied of queued items and
            // followed devices, and its posted upload runnable is removed. The locks are taken
            // store, then uploader, then AR store, the same order applyLocationRequest uses.
            realtimeActive = false;
            SessionStoreImpl store = (SessionStoreImpl) sessionStore;
            synchronized (store) {
                ConnectivityReceiver monitor = store.networkMonitor;
                if (monitor != null) {
                    monitor.listeners.remove(store);
                }
                RealtimeUploader uploader = store.realtimeUploader;
                if (uploader != null) {
                    synchronized (uploader) {
                        uploader.stop();
                        ExternalArStore arStore = ExternalArStore.INSTANCE;
                        synchronized (arStore) {
                            arStore.listeners.remove(uploader);
                        }
                        uploader.pendingItems.clear();
                        uploader.devicesToFollow.clear();
                        uploader.handler.removeCallbacks(uploader.uploadRunnable);
                    }
                }
            }
        }
        // Undoes the time-settings wiring from applyLocationRequest: the listener is cleared, the
        // controller is removed from the receiver's list, and the receiver is unregistered from
        // the context.
        ConnectivityController controller = this.connectivityController;
        controller.listener = null;
        TimeSettingsReceiver receiver = controller.receiver;
        List<TimeSettingsReceiver.ReceiverListener> receiverListeners = receiver.listeners;
        if (receiverListeners != null && receiverListeners.contains(controller)) {
            receiver.listeners.remove(controller);
        }
        TimeSettingsReceiver registeredReceiver = controller.receiver;
        Context controllerContext = controller.context;
        try {
            // Android throws IllegalArgumentException when the receiver is not registered, for
            // example when stopping before any request was applied or stopping twice; that case is
            // ignored.
            controllerContext.unregisterReceiver(registeredReceiver);
        } catch (IllegalArgumentException ignored) {
        }
        // Clearing the active request makes a later onServiceConnected or startServiceRunnable
        // give up instead of restarting positioning.
        geofenceManager.request = null;
        state = State.STOPPED;

        // The service is closed before it is unbound so it can release its resources while still
        // reachable.
        if (positioningService != null){
            positioningService.close();
        }

        if (bound) {
            context.unbindService(serviceConnection);
            bound = false;
        }

        // Cancels a queued service start so it cannot run after this stop; the service is then
        // stopped through the application context.
        handler.removeCallbacks(startServiceRunnable);
        PositioningService.stopService(DaoProvider.context);

        // Observers and listeners get STOPPED on every stop, including the one triggered by
        // notifyError.
        notifyStatus(LocationStatus.STOPPED);
    }

    /**
     * Wires a freshly bound service to this manager's managers and starts either the indoor or the
     * global path for the active request. If a stop cleared the request before the connection
     * arrived, the service is unbound and stopped instead.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            PositioningService.LocalBinder binder = (PositioningService.LocalBinder) service;
            PositioningService connectedService = binder.outer;
            LocationManagerImpl.this.positioningService = connectedService;
            if (geofenceManager.request == null) {
                if (bound) {
                    context.unbindService(serviceConnection);
                    bound = false;
                    PositioningService.stopService(context);
                }
                return;
            }
            connectedService.locationListener = geofenceManager;
            // Reads the field back rather than using connectedService, so the code below works on
            // the same service instance through the field.
            PositioningService positioningService = LocationManagerImpl.this.positioningService;

            positioningService.indoorLocationManager = indoorLocationManager;
            positioningService.indoorOutdoorLocationManager = indoorOutdoorLocationManager;
            LocationRequest locationRequest = geofenceManager.request;
            long lastRequestTime = LocationManagerImpl.this.lastRequestTime;

            // Create WakeLock if needed
            Boolean usesForegroundService = locationRequest.useForegroundService();
            if (usesForegroundService) {
                boolean lockInDoze = locationRequest.avoidDoze();
                WakeLockManager wakeLockManager = positioningService.getWakeLockManager();
                PowerManager.WakeLock wakeLock = ((PowerManager) wakeLockManager.context.getSystemService(Context.POWER_SERVICE))
                        .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakelockTag");
                wakeLockManager.wakeLock = wakeLock;
                wakeLock.acquire();
                // With avoidDoze, the doze runnable is removed before it is posted, so only one
                // copy is ever queued.
                if (lockInDoze) {
                    WakeLockManager wakeLockManager2 = positioningService.getWakeLockManager();
                    LocationListener locationListener = positioningService.locationListener;
                    synchronized (wakeLockManager2) {
                        wakeLockManager2.locationListener = locationListener;

                        wakeLockManager2.handler.removeCallbacks(wakeLockManager2.avoidDozeRunnable);
                        wakeLockManager2.handler.post(wakeLockManager2.avoidDozeRunnable);
                    }
                }
            }
            // When a scheduler is present, it gets a callback bound to the service's listener and
            // a new legacy location service. If that service is already running, error 8000 goes
            // to the callback instead of a starter being attached.
            Scheduler indoorOutdoorScheduler = positioningService.indoorOutdoorLocationManager;
            if (indoorOutdoorScheduler != null) {
                LocationListener locationListener = positioningService.locationListener;
                synchronized (indoorOutdoorScheduler) {
                    IndoorOutdoorCallback callback = new IndoorOutdoorCallback(indoorOutdoorScheduler, locationListener);
                    indoorOutdoorScheduler.callback = callback;

                    LocationServiceController locationServiceController = indoorOutdoorScheduler.source;
                    Context serviceContext = locationServiceController.context;
                    if (serviceContext != null) {
                        locationServiceController.locationService = new LegacyZaltarenLocationService(serviceContext);
                        if (locationServiceController.isServiceRunning()) {
                            callback.deliverError(SdkUtils.createError(8000, "The Positioning Service is already running, please stop it first"));
                        } else {
                            locationServiceController.listener = new LegacyLocationStarter(locationServiceController, callback);
                        }
                    }
                }
            }
            //Schedule according to available providers
            if (!locationRequest.useGlobalLocation()) {
                // Indoor-only path; the last argument turns on realtime handling whenever the
                // interval is not NEVER.
                IndoorLocationManager indoorManager = positioningService.indoorLocationManager;
                if (indoorManager != null) {
                    LocationListener locationListener = positioningService.locationListener;
                    synchronized (indoorManager) {
                        indoorManager.startUpdates(locationRequest, locationListener, false, lastRequestTime, !locationRequest.getRealtimeUpdateInterval().equals(LocationRequest.RealtimeUpdateInterval.NEVER));
                    }
                }
            } else {
                // Global path: delayMs is stamped with the current time, which isPositioningActive
                // treats as active, and the start task is posted with no delay.
                Scheduler scheduler = positioningService.indoorOutdoorLocationManager;
                if (scheduler != null) {
                    synchronized (scheduler) {
                        scheduler.delayMs = System.currentTimeMillis();
                        LocationStartTask startTask = new LocationStartTask(scheduler, locationRequest, lastRequestTime);
                        scheduler.task = startTask;
                        scheduler.handler.postDelayed(startTask, 0);
                    }
                }
            }
            // Marked STARTED once the wiring is done, before any location arrives.
            state = State.STARTED;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the reference is cleared; bound stays true until an explicit unbind.
            positioningService = null;
        }
    };

    /**
     * Starts and binds the positioning service for the active request. While an earlier binding is
     * still held it retries every 500 ms, and it gives up as soon as the request is null.
     */
    public Runnable startServiceRunnable = new Runnable() {
        @Override
        public void run() {
            if (geofenceManager.request == null){
                return;
            }
            //If bound, we are still calling close on PositioningService
            if (bound){
                handler.postDelayed(this, 500);
            }else{
                Intent intent = new Intent(DaoProvider.context, PositioningService.class);
                Context applicationContext = DaoProvider.context;
                final boolean useForegroundService = geofenceManager.request.useForegroundService();
                LocationListener locationListener = geofenceManager;
                PositioningService.Companion companion = PositioningService.Companion;

                // The foreground path starts FGPositioningService with the foreground extra, and
                // the shared service state is marked start-requested under its own lock. The bind
                // below always targets PositioningService.
                if (useForegroundService){
                    Intent intent2 = new Intent(applicationContext, FGPositioningService.class);
                    intent2.putExtra("es.zaltaren.sdk.EXTRA_USE_FOREGROUND_SERVICE", true);
                    try {
                        ServiceState serviceState = PositioningService.serviceState;
                        synchronized (serviceState) {
                            serviceState.startRequested = true;
                            serviceState.stopRequested = false;
                            ContextCompat.startForegroundService(applicationContext, intent2);
                        }
                    } catch (Exception e){
                        intent2.putExtra("es.zaltaren.sdk.EXTRA_FOREGROUND_SERVICE_NOT_ALLOWED", true);
                        locationListener.onError(SdkUtils.createError(8014, e.getMessage()));
                    }
                }else{
                    try {
                        applicationContext.startService(new Intent(applicationContext, PositioningService.class));
                    } catch (IllegalStateException e){
                        locationListener.onError(SdkUtils.createError(8010, e.getMessage()));
                    }
                }
                // Binding happens even when the start failed, and BIND_AUTO_CREATE creates the
                // service for the binding alone; bound is set immediately, before the connection
                // arrives.
                DaoProvider.context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                bound = true;
            }
        }
    };

    /**
     * Handles the result of a queued parameter update. Identifier 0 means the broadcast carries no
     * update; otherwise the first pending update with that route id is resolved on the main looper
     * with success or with the error parcelled in the intent.
     */
    public BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isSuccess = intent.getBooleanExtra("es.zaltaren.sdk.internal.EXTRA_UPDATE_RESULT", false);
            int id = intent.getIntExtra("es.zaltaren.sdk.internal.EXTRA_UPDATE_IDENTIFIER", 0);
            if (id != 0) {
                PendingUpdate updateToApply = new PendingUpdate();
                for (PendingUpdate pending : pendingUpdates) {
                    if (pending.update.getRouteId() == id) {
                        updateToApply = pending;
                        break;
                    }
                }
                if (updateToApply.update.getRouteId() == 0) {
                    return;
                }
                if (isSuccess) {

                    new Handler(Looper.getMainLooper()).post(new UpdateSuccessRunnable(updateToApply));

                } else {

                    Error error = (Error) intent.getParcelableExtra("es.zaltaren.sdk.internal.EXTRA_UPDATE_ERROR");
                    new Handler(Looper.getMainLooper()).post(new UpdateErrorRunnable(updateToApply, error));
                }
            }
        }
    };

    @Override
    public LocationRequest getLocationRequest() {
        // Returns the applied request held by the geofence listener, which is null after a stop,
        // not the last validated request.
        return geofenceManager.request;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Any delivered location confirms that positioning is running.
        state = State.STARTED;
        notifyLocation(location);
    }

    @Override
    public void onStatusChanged(LocationStatus locationStatus) {
        // Dispatched by the position of the status inside LocationStatus
        switch (locationStatus.ordinal()) {
            // Cases depend on the declaration order of LocationStatus: position 0 marks starting,
            // 7 marks started and 1 marks stopped. Reordering that enum changes this behaviour.
            // Every status is forwarded afterwards.
            case 0:
                markStarting();
                break;
            case 7:
                state = State.STARTED;
                break;
            case 1:
                state = State.STOPPED;
                break;
            default:
                break;
        }
        notifyStatus(locationStatus);
    }

    @Override
    public void onError(Error error) {
        // Routed through notifyError, so any error coming from the service also stops positioning.
        notifyError(error);
    }

    @Override
    public void onTimeSettingsChanged() {
        // A time-setting change is reported as a status only; positioning keeps running.
        notifyStatus(LocationStatus.TIME_SETTINGS_MANUAL);
    }

    /**
     * Validates and activates a merged request. Observers see it first; then external-location
     * conflicts and validators may reject it, the foreground notification is resolved, and an
     * unchanged request returns early. Otherwise realtime upload, the geofence limits, the global
     * policy flags, the update receiver, the service restart and the time-settings listener are
     * set up in that order.
     */
    public void applyLocationRequest(LocationRequest localRequest) {
        for (PositioningCallback observer : requestCallbacks.listeners) {
            try {
                observer.onMergedRequest(localRequest);
            } catch (Exception e) {
                observer.onObserverException(e);
            }
        }


        // Global mode combined with external locations is rejected with error 8011, which through
        // notifyError also stops positioning.
        if (localRequest.useGlobalLocation() && ZaltarenSdk.configuration().getUseExternalLocaltions()) {
            notifyError(SdkUtils.createError(8011, "Global mode does not work with the external locations enabled"));
            return;
        }

        // Validators run only when external locations are off; the first failing validator's error
        // is reported and nothing is applied.
        if (!ZaltarenSdk.configuration().getUseExternalLocaltions()) {
            Error validationError = null;
            for (LocationRequestValidator validator : validators.validators) {
                if (!validator.isValid(localRequest)) {
                    validationError = validator.getError();
                    break;
                }
            }
            if (validationError != null) {
                notifyError(validationError);
                return;
            }
        }


        // A missing notification is built from the request's notification options and put back
        // into the request. A supplied one is checked for a channel id. The chosen notification is
        // kept only in ForegroundNotificationHolder.
        if (localRequest.useForegroundService()){
            Notification notification = localRequest.getForegroundServiceNotification();
            if (notification == null){
                notification = SdkUtils.buildForegroundNotification(this.context, localRequest.getForegroundServiceNotificationOptions());
                localRequest = new LocationRequest.Builder(localRequest)
                        .foregroundServiceNotification(notification)
                        .build();
            }else{
                PackageManager packageManager = context.getPackageManager();
                int applicationTargetSdk;
                try {
                    applicationTargetSdk = packageManager.getApplicationInfo(context.getPackageName(), 0).targetSdkVersion;
                } catch (PackageManager.NameNotFoundException e) {
                    // If the package info is not found, the target SDK is treated as 0, which
                    // skips the channel check.
                    applicationTargetSdk = 0;
                }

                // On Android 8.0+ with targetSdk 26 or higher, a foreground notification without a
                // channel id is rejected and reported as an invalid argument.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && applicationTargetSdk >= 26 && (notification.getChannelId() == null || notification.getChannelId().isEmpty())){
                    notifyError(buildError(ErrorCode.INVALID_ARGUMENTS, "Notification does not have a channel id, which is mandatory on Android Oreo and later. Please create one"));
                    return;
                }
            }
            ForegroundNotificationHolder.notification = notification;
        }else{
            ForegroundNotificationHolder.notification = null;
        }
        // The stored request never carries a notification, so later comparisons and readers work
        // without it.
        LocationRequest locationRequest = new LocationRequest.Builder(localRequest)
                .foregroundServiceNotification(null)
                .build();

        this.locationRequest = locationRequest;

        // The cache flag is updated before the equality check, so it takes effect even when the
        // request is otherwise unchanged.
        CachedLocationProvider cachedLocationProvider = DaoProvider.cachedLocationProvider;
        ConfigFlags configFlags = new ConfigFlags();
        Boolean useLocationsCache = locationRequest.useLocationsCache();
        configFlags.enabled = useLocationsCache;
        cachedLocationProvider.cacheOptions = configFlags;
        // An identical request returns here without restarting anything; observers received
        // onMergedRequest but not onRequestApplied.
        if (locationRequest.equals(this.geofenceManager.request)) {
            return;
        }
        // For example, applying at 1,700,000,000,000 ms stamps that value here, and it then
        // becomes the uploader's start time and the indoor or global start time.
        lastRequestTime = System.currentTimeMillis();
        // A new ConnectivityReceiver is created on every such apply, with the store as its
        // listener. The uploader gets the start time, account, upload settings and interval, is
        // registered for external AR positions, and is started.
        if (!locationRequest.getRealtimeUpdateInterval().equals(LocationRequest.RealtimeUpdateInterval.NEVER)) {
            realtimeActive = true;
            LocationRequest.RealtimeUpdateInterval realtimeUpdateInterval = locationRequest.getRealtimeUpdateInterval();
            long requestTime = lastRequestTime;
            SessionStoreImpl store = (SessionStoreImpl) sessionStore;
            synchronized (store) {
                (store.networkMonitor = new ConnectivityReceiver(context)).listeners.add(store);
                RealtimeUploader uploader = store.realtimeUploader;
                String emailAccount = ZaltarenSdk.configuration().currentEmailAccount();
                UploadSettings uploadSettings = DaoProvider.uploadSettingsProvider.getUploadSettings();
                synchronized (uploader) {
                    uploader.startTime = requestTime;
                    uploader.emailAccount = emailAccount;
                    uploader.uploadSettings = uploadSettings;
                    uploader.updateInterval = realtimeUpdateInterval;
                    ExternalArStore arStore = ExternalArStore.INSTANCE;
                    synchronized (arStore) {
                        arStore.listeners.add(uploader);
                    }
                    uploader.start();
                }
            }
        }

        // The geofence listener now holds the active request together with its displacement and
        // interval limits.
        geofenceManager.request = locationRequest;
        geofenceManager.minDistance = locationRequest.getSmallestDisplacement();
        geofenceManager.minInterval = locationRequest.getInterval();

        // Static policy flags shared by the whole process; they are overwritten by every applied
        // request.
        DefaultPolicy.useWifi = locationRequest.useWifi();
        DefaultPolicy.useBle = locationRequest.useBle();
        DefaultPolicy.autoEnableBle = locationRequest.autoEnableBleDuringPositioning();
        DefaultPolicy.motionMode = locationRequest.getMotionMode();
        DefaultPolicy.useGps = locationRequest.useGps();
        DefaultPolicy.useCompass = locationRequest.useCompass();
        DefaultPolicy.useGyro = locationRequest.useGyro();
        DefaultPolicy.useBarometer = locationRequest.useBarometer();
        DefaultPolicy.ignoreWifiThrottling = locationRequest.isIgnoreWifiThrottling();
        OutdoorLocationOptions.BuildingDetector buildingDetector = locationRequest.getOutdoorLocationOptions().getBuildingDetector();
        // Building-detector scanning is on only in global mode with either detector source on, for
        // example global with detector BLE only gives true, and indoor-only gives false.
        DefaultPolicy.useBuildingDetectorScan = (locationRequest.useGlobalLocation() && (buildingDetector.useWifi() || buildingDetector.useBle()));


        // Updates queued under the previous request are dropped before the receiver for new
        // results is registered.
        pendingUpdates.clear();
        broadcastManager.registerReceiver(updateReceiver, new IntentFilter("es.zaltaren.sdk.internal.ACTION_INTERNAL_LOCATION_PARAMETER_UPDATE"));

        // With BLE wanted and Bluetooth off, the status is sent when auto-enable is off or cannot
        // be used. On a device where auto-enable is forbidden and the request asks for it, both
        // this status and AUTO_ENABLE_BLE_FORBIDDEN are sent.
        if (locationRequest.useBle() && !SdkUtils.isBluetoothEnabled()) {
            if (!locationRequest.autoEnableBleDuringPositioning() || SdkUtils.isHuaweiOrApi33Plus()) {
                notifyStatus(LocationStatus.BLE_SENSOR_DISABLED_BY_USER);
            }

        }

        if (SdkUtils.isHuaweiOrApi33Plus() && locationRequest.autoEnableBleDuringPositioning()) {
            notifyStatus(LocationStatus.AUTO_ENABLE_BLE_FORBIDDEN);
        }

        // An earlier binding is closed, unbound and stopped first, so the posted start does not
        // wait on bound and binds fresh.
        if (bound){
            if (positioningService != null) {
                positioningService.close();
            }
            context.unbindService(serviceConnection);
            bound = false;
            PositioningService.stopService(context);
        }
        // Posted rather than run, so the service start happens on the handler's thread after this
        // method returns.
        handler.post(startServiceRunnable);

        for (PositioningCallback observer : requestCallbacks.listeners) {
            try {
                observer.onRequestApplied(locationRequest);
            } catch (Exception e) {
                observer.onObserverException(e);
            }
        }

        // The time-settings receiver is created and its list is initialised lazily. The controller
        // is added to that list and then asked once right away to handle the current settings.
        ConnectivityController controller = this.connectivityController;
        controller.listener = this;
        if (controller.receiver == null) {
            controller.receiver = new TimeSettingsReceiver(controller.context);
        }
        TimeSettingsReceiver receiver = controller.receiver;
        if (receiver.listeners == null) {
            receiver.listeners = new ArrayList<>();
        }
        receiver.listeners.add(controller);
        controller.onTimeSettingsChanged();
    }

    /**
     * Hands the request on to applyLocationRequest. With remote config on, the fetch handler does
     * this once configurations arrive. Otherwise an empty list of remote values yields default
     * request parts, and the local request is applied over them synchronously.
     */
    private void sendLocalRequest(LocationRequest localLocationRequest) {
        LocationConfigDefaults.RequestCallback callback = this::applyLocationRequest;
        LocationConfigDefaults.ConfigMapper configMapper = LocationConfigDefaults.mapper;
        if (ZaltarenSdk.configuration().isUseRemoteConfig()) {
            DaoProvider.client.fetchConfigurations((es.zaltaren.sdk.utils.Handler) new LocationConfigHandler(callback, localLocationRequest));
        } else {
            ArrayList<RemoteConfigValue> sdkConfigValue = new ArrayList<>();
            callback.onRequest(configMapper.applyLocalOverrides(
                    configMapper.createRemoteLocationRequest(sdkConfigValue),
                    configMapper.createRemoteOutdoorLocationOptions(sdkConfigValue),
                    configMapper.createRemoteRouteAdjustment(sdkConfigValue),
                    configMapper.createRemoteDiagnosticsOptions(sdkConfigValue),
                    configMapper.createRemoteAssetTrackingOptions(sdkConfigValue),
                    localLocationRequest));
        }

        // Cleared as soon as the request is handed on, which can be before a remote fetch
        // completes, so a new start is accepted from this point.
        pendingState = null;
    }

    /**
     * Delays the start by 500 ms. While a start is queued, further calls return without effect: a
     * call at 0 ms followed by another at 200 ms applies only the first request, at about 500 ms.
     */
    public final void startPositioning(LocationRequest request, LocationListener locationListener) {
        synchronized (this) {
            if (pendingState != null && pendingState.equals(State.STARTED)){
                return;
            }
            pendingState = State.STARTED;

            if (startRunnable != null) {
                handler.removeCallbacks(startRunnable);
            }

            startRunnable = () -> sendLocalRequest(request);
            // A non-null listener replaces all current listeners; a null one keeps them.
            if (locationListener != null) {
                synchronized (this) {
                    if (locationListeners != null) {
                        locationListeners.clear();
                    }
                }
                addLocationListener(locationListener);
            }

            // STARTING is reported only when not already running, so a restart while STARTED does
            // not report it again.
            if (!isRunning()) {
                notifyStatus(LocationStatus.STARTING);
            }
            markStarting();

            handler.postDelayed(startRunnable, 500);
        }
    }


    @Override
    public synchronized void requestLocationUpdates(LocationRequest request) {
        startPositioning(request, null);
    }

    @Override
    public synchronized void requestLocationUpdates(LocationRequest request, LocationListener locationListener) {

        // The analytics event is logged before the arguments are checked, so it is recorded even
        // for a call that then throws.
        Analytics.log("Start positioning", "time_measurement");

        if (request == null) {
            throw new IllegalArgumentException("locationRequest was null");
        }

        if (locationListener == null) {
            throw new IllegalArgumentException("locationListener was null");
        }

        startPositioning(request, locationListener);
    }

    @Override
    public synchronized boolean isRunning() {
        return state == State.STARTING || state == State.STARTED;
    }

    @Override
    public synchronized void removeUpdates() {
        // Stops positioning but keeps every registered listener.
        stopForListener(null);
    }

    @Override
    public synchronized void removeUpdates(LocationListener locationListener) {
        if (locationListener == null) {
            throw new IllegalArgumentException("locationListener was null");
        }
        stopForListener(locationListener);
    }

    /**
     * Marks a stop in progress, cancels a queued start, stops everything and removes the given
     * listener. pendingState returns to null, so a later start is accepted.
     */
    public final synchronized void stopForListener(LocationListener locationListener) {

        pendingState = State.STOPPED;
        if (startRunnable != null) {
            handler.removeCallbacks(startRunnable);
        }



        stopPositioning();
        if (locationListener != null) {
            removeLocationListener(locationListener);
        }
        pendingState = null;
    }

    /**
     * Moves only from STOPPED to STARTING; the check is made under the lock but the write happens
     * after it is released.
     */
    public final void markStarting() {
        boolean running;
        synchronized (this) {
            running = state == State.STARTING || state == State.STARTED;
        }
        if (!running) {
            state = State.STARTING;
        }
    }

    @Override
    public synchronized void addLocationListener(final LocationListener locationListener) {
        if (locationListener == null) {
            throw new IllegalArgumentException("locationListener was null");
        }
        if (this.locationListeners != null) {
            // Backed by a set, so adding the same listener twice keeps a single entry.
            this.locationListeners.add(locationListener);
        }
    }

    @Override
    public synchronized void removeLocationListener(final LocationListener locationListener) {
        if (this.locationListeners != null) {
            this.locationListeners.remove(locationListener);
        }
    }

    @Override
    public synchronized void removeAllLocationListeners() {
        if (this.locationListeners != null) {
            this.locationListeners.clear();
        }
    }

    @Override
    public void addGeofenceListener(GeofenceListener geofenceListener) {
        this.geofenceManager.addGeofenceListener(geofenceListener);
    }

    @Override
    public void setGeofenceListener(GeofenceListener geofenceListener) {
        // Replaces every geofence listener; null clears them. The tracker is reset in both cases.
        geofenceManager.geofenceTracker = null;
        geofenceManager.geofenceListeners.clear();
        if (geofenceListener != null){
            this.geofenceManager.addGeofenceListener(geofenceListener);
        }
    }

    @Override
    public void removeGeofenceListener(GeofenceListener geofenceListener) {
        if (geofenceListener == null) {
            throw new IllegalArgumentException("geofenceListener was null");
        }
        geofenceManager.geofenceListeners.remove(geofenceListener);
        // The tracker is dropped once the last geofence listener is gone.
        if (geofenceManager.geofenceListeners.isEmpty()) {
            geofenceManager.geofenceTracker = null;
        }
    }

    @Override
    public void removeAllGeofenceListeners() {
        geofenceManager.geofenceTracker = null;
        geofenceManager.geofenceListeners.clear();
    }

    /**
     * Rejects the call with code 1 when positioning is stopped. Devices to follow are checked and
     * applied at once. Route updates may first need building info fetched cache-first, and are
     * then queued for a broadcast result.
     */
    @Override
    public void updateLocationParameters(LocationParametersUpdate parametersUpdate, final LocationParametersUpdateListener updateListener) {
        if (!isPositioningActive()) {
            updateListener.onError(buildError(ErrorCode.LOCATION_SYSTEM_STOPPED, "Trying to update location system when it is stopped. Use requestLocationUpdates instead to start it."));
            return;
        }
        if (parametersUpdate.getUpdateDevicesToFollow()) {
            for (String deviceId : parametersUpdate.getDevicesToFollow()) {
                // Each id must be a non-empty run of ASCII digits; the first bad id reports code 2
                // and nothing is changed. For example "0042" passes and becomes 42, while "a1"
                // fails.
                if (deviceId.length() == 0 || !deviceId.matches("\\d+")) {
                    SdkError.Builder errorBuilder = new SdkError.Builder();
                    errorBuilder.code = 2;
                    errorBuilder.domain = Error.Domain.LOCATION;
                    errorBuilder.message = "Device identifier must be a string that contains digits and must not be empty. ";
                    updateListener.onError(new SdkError(errorBuilder));
                    return;
                }
            }
            SessionStore store = DaoProvider.sessionStore;
            List<String> devicesToFollow = parametersUpdate.getDevicesToFollow();
            RealtimeUploader uploader = ((SessionStoreImpl) store).realtimeUploader;
            synchronized (uploader) {
                uploader.devicesToFollow.clear();
                for (String deviceId : devicesToFollow) {
                    uploader.devicesToFollow.add(Long.valueOf(deviceId));
                }
            }
            // Reported as applied right away; no broadcast is involved in this branch.
            updateListener.onApplied(parametersUpdate);
        } else {
            if (parametersUpdate.getRouteId() == 0){
                updateListener.onError(buildError(ErrorCode.INVALID_ARGUMENTS, "Invalid route identifier. Must be greated than 0"));
            }
            // Route-delimited updates need a building id, checked against building info fetched
            // without preloading images.
            if (parametersUpdate.isLocationDelimitedByRoute()) {
                if (parametersUpdate.getBuildingIdentifier().length() == 0) {
                    updateListener.onError(buildError(ErrorCode.INVALID_ARGUMENTS,"Building identifier property is empty"));
                } else {
                    NetworkOptions networkOptions = new NetworkOptionsImpl.Builder()
                            .setPreloadImages(false)
                            .setCacheStrategy(NetworkOptions.CacheStrategy.CACHE_FIRST)
                            .build();
                    CacheRepositoryFacade repositoryFacade = DaoProvider.client;
                    repositoryFacade.fetchBuildingInfoMapped(parametersUpdate.getBuildingIdentifier(),
                            new RequestOptionsImpl(new RequestOptionsImpl.Builder()).merge(networkOptions),
                            new es.zaltaren.sdk.utils.Handler<ExtendedBuildingInfo>() {
                        @Override
                        public void onSuccess(ExtendedBuildingInfo buildingInfo) {
                            LocationParametersUpdate parametersUpdate2 = parametersUpdate;
                            // With no route points in the update, the building's points for this
                            // device are used; if there are none, the update is rejected.
                            if (parametersUpdate2.getRoutePoints().size() == 0) {
                                List<Point> routePoints = buildingInfo.getBuilding().routePointsForDevice(ZaltarenSdk.getDeviceID());
                                if (routePoints.size() <= 0) {
                                    updateListener.onError(buildError(ErrorCode.INVALID_ARGUMENTS, "Unable to find a route to follow. Add poins to the update of configure them on dashboard."));
                                    return;
                                }
                                parametersUpdate2 = new LocationParametersUpdate.Builder(parametersUpdate).addRoutePoints(routePoints).build();
                            }

                            // Every point must lie inside the building; the first point outside it
                            // rejects the whole update.
                            for (Point p : parametersUpdate2.getRoutePoints()) {
                                if (!buildingInfo.containsPoint(p)) {
                                    updateListener.onError(buildError(ErrorCode.INVALID_ARGUMENTS,"Invalid points included. Points must be indoors, they have to include a valid floor and the need to be inside the building dimensions."));
                                    return;
                                }
                            }
                            queueParametersUpdate(parametersUpdate2, updateListener);
                        }

                        @Override
                        public void onFailure(Error error) {
                            // Any fetch failure is reported as INVALID_ARGUMENTS, whether the
                            // building is unknown or the network failed.
                            updateListener.onError(buildError(ErrorCode.INVALID_ARGUMENTS,"Unable to find building with this identifier. A network error is also possible; in that case try it later"));
                        }
                    });
                }
            } else {
                queueParametersUpdate(parametersUpdate, updateListener);
            }
        }
    }

    /**
     * For example LOCATION_SYSTEM_STOPPED gives an SdkError with domain LOCATION and code 1.
     */
    public final Error buildError(ErrorCode errorCode, String message) {
        SdkError.Builder sdkErrorBuilder = new SdkError.Builder();
        sdkErrorBuilder.domain = Error.Domain.LOCATION;

        sdkErrorBuilder.code = errorCode.code;
        sdkErrorBuilder.message = message;
        return new SdkError(sdkErrorBuilder);
    }

    /**
     * Observers hear of the error first, then positioning is stopped, so listeners receive the
     * STOPPED status before they receive the error itself.
     */
    public final void notifyError(Error error) {
        for (PositioningCallback observer : requestCallbacks.listeners) {
            try {
                observer.onPositioningError(error);
            } catch (Exception e) {
                observer.onObserverException(e);
            }
        }
        stopPositioning();
        if (this.locationListeners != null) {
            for (LocationListener listener : this.locationListeners) {
                listener.onError(error);
            }
        }
    }

    /**
     * Observer exceptions are caught, but an exception thrown by a location listener propagates to
     * the caller and skips the remaining listeners.
     */
    public final void notifyLocation(Location location) {
        for (PositioningCallback observer : requestCallbacks.listeners) {
            try {
                observer.onLocationChanged(location);
            } catch (Exception e) {
                observer.onObserverException(e);
            }
        }
        if (this.locationListeners != null) {
            for (LocationListener listener : this.locationListeners) {
                listener.onLocationChanged(location);
            }
        }
    }

    public final void notifyStatus(LocationStatus status) {
        for (PositioningCallback observer : requestCallbacks.listeners) {
            try {
                observer.onStatusChanged(status);
            } catch (Exception e) {
                observer.onObserverException(e);
            }
        }
        if (this.locationListeners != null) {
            for (LocationListener listener : this.locationListeners) {
                listener.onStatusChanged(status);
            }
        }
    }

    /**
     * Queued before the active check, so an update made while stopped stays queued until the next
     * applied request clears it. The update becomes a request holding only building, route flag,
     * points and route id; its result arrives through updateReceiver, matched by route id.
     */
    public final void queueParametersUpdate(LocationParametersUpdate parametersUpdate, LocationParametersUpdateListener updateListener) {

        pendingUpdates.add(new PendingUpdate(parametersUpdate, updateListener));

        LocationRequest request = new LocationRequest.Builder()
                .buildingIdentifier(parametersUpdate.getBuildingIdentifier())
                .locationDelimitedByRoute(parametersUpdate.isLocationDelimitedByRoute())
                .addRoutePoints(parametersUpdate.getRoutePoints())
                .routeId(parametersUpdate.getRouteId())
                .build();

        if (!isPositioningActive()){
            return;
        }

        // Global mode sends the request to the location service as a local broadcast; otherwise
        // the indoor manager receives it directly.
        if (locationRequest.useGlobalLocation()){
            Scheduler scheduler = indoorOutdoorLocationManager;

            synchronized (scheduler) {
                LocationServiceController locationServiceController = scheduler.source;
                Intent intent = new Intent("updateLocationRequestIntent");
                intent.putExtra("es.zaltaren.sdk.EXTRA_LOCATION_REQUEST", request);
                locationServiceController.localBroadcastManager.sendBroadcast(intent);
            }
        }else{
            indoorLocationManager.requestLocation(request);
        }
    }


    /**
     * Declared order is STARTING, STOPPED, STARTED.
     */
    public enum State {
        STARTING,
        STOPPED, STARTED
    }

    /**
     * Describes a foreground notification that lacks the channel required by Android 8.0 and
     * later.
     */
    public class NotificationChannelException extends RuntimeException {
        public NotificationChannelException(String str){
            super(str);
        }
    }
}
