/*
 * Static entry point of the SDK. init builds the whole object graph once from an application
 * Context, publishes shared services through static fields of DaoProvider and of this class, wires
 * listeners, loads credentials and may start a background sync. The public accessors return those
 * static managers through two guards: requireInitialized, which only checks for null, and
 * requireServiceAvailable, which also requires a non-null account email from the Configuration. A
 * LocationManager set through setSimulatedLocationManager takes precedence in locationManager()
 * and skips both checks. Debug options are written into DaoProvider.options, where Configuration
 * reads them back.
 */
package es.zaltaren.sdk;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import es.zaltaren.sdk.calibration.CalibrationManager;
import es.zaltaren.sdk.communication.CommunicationManager;
import es.zaltaren.sdk.communication.HttpRequestExecutor;
import es.zaltaren.sdk.directions.DirectionsManager;
import es.zaltaren.sdk.internal.CacheRepositoryFacade;
import es.zaltaren.sdk.internal.ServerConfig;
import es.zaltaren.sdk.internal.CalibrationManagerImpl;
import es.zaltaren.sdk.internal.CalibrationOptions;
import es.zaltaren.sdk.internal.CalibrationStorage;
import es.zaltaren.sdk.internal.CalibrationUploader;
import es.zaltaren.sdk.internal.BluetoothPermissionCheck;
import es.zaltaren.sdk.internal.BuildingMatcher2;
import es.zaltaren.sdk.internal.CatScanEntryDao;
import es.zaltaren.sdk.internal.ConnectivityController;
import es.zaltaren.sdk.internal.DaoProvider;
import es.zaltaren.sdk.internal.DatabaseCache;
import es.zaltaren.sdk.internal.DataManager;
import es.zaltaren.sdk.internal.DefaultPolicy;
import es.zaltaren.sdk.internal.DeviceUtils;
import es.zaltaren.sdk.internal.DiskCache;
import es.zaltaren.sdk.internal.DirectionsManagerImpl;
import es.zaltaren.sdk.internal.EnvironmentScansLogger;
import es.zaltaren.sdk.internal.EnvironmentScansManager;
import es.zaltaren.sdk.internal.ExternalArStore;
import es.zaltaren.sdk.internal.ExternalNavigationManager;
import es.zaltaren.sdk.internal.FileLocator;
import es.zaltaren.sdk.internal.HttpApiClient;
import es.zaltaren.sdk.internal.IndoorLocationManager;
import es.zaltaren.sdk.internal.InternalBroadcaster;
import es.zaltaren.sdk.internal.InternalOptions;
import es.zaltaren.sdk.internal.ListenerRegistry;
import es.zaltaren.sdk.internal.LogUploader;
import es.zaltaren.sdk.internal.RealtimeUploader;
import es.zaltaren.sdk.internal.LocationManagerImpl;
import es.zaltaren.sdk.internal.LocationMessageBuilder;
import es.zaltaren.sdk.internal.LocationPermissionFilter;
import es.zaltaren.sdk.internal.LocationRequirementChecker;
import es.zaltaren.sdk.internal.LocationRequestValidator;
import es.zaltaren.sdk.internal.LocationServiceController;
import es.zaltaren.sdk.internal.PermissionChecker;
import es.zaltaren.sdk.internal.HttpRequestContext;
import es.zaltaren.sdk.internal.RealTimeManagerImpl;
import es.zaltaren.sdk.internal.JsonResponseReader;
import es.zaltaren.sdk.internal.RotationSensorHolder;
import es.zaltaren.sdk.internal.ScannerManager;
import es.zaltaren.sdk.internal.Scheduler;
import es.zaltaren.sdk.internal.SensorLocationManager;
import es.zaltaren.sdk.internal.SensorLocationRequirement;
import es.zaltaren.sdk.internal.SessionStore;
import es.zaltaren.sdk.internal.SessionStoreImpl;
import es.zaltaren.sdk.internal.StartupSyncRunnable;
import es.zaltaren.sdk.internal.StorageManager;
import es.zaltaren.sdk.internal.SdkUtils;
import es.zaltaren.sdk.internal.StringTriple;
import es.zaltaren.sdk.internal.TaskManager;
import es.zaltaren.sdk.internal.TimeWindow;
import es.zaltaren.sdk.internal.UserHelperController;
import es.zaltaren.sdk.internal.ValidatorChain;
import es.zaltaren.sdk.internal.WifiStateListener;
import es.zaltaren.sdk.location.LocationManager;
import es.zaltaren.sdk.navigation.NavigationManager;
import es.zaltaren.sdk.realtime.RealTimeManager;
import es.zaltaren.sdk.userhelper.UserHelperManager;
import es.zaltaren.sdk.v1.PositioningManager;
import es.zaltaren.sdk.v1.ZaltarenDataManager;
import es.zaltaren.sdk.v1.ZaltarenLogin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.altbeacon.beacon.Beacon;

/**
 * This class provides an entry point for initializing the SDK.
 */
public class ZaltarenSdk {

    /**
     * Volatile, unlike the other static fields; it is assigned during init and checked by both
     * isInitialized and configuration().
     */
    public static volatile Configuration configuration;
    public static CommunicationManager communicationManager;
    public static LocationManager locationManager;
    public static DirectionsManager directionsManager;
    public static NavigationManager navigationManager;
    public static RealTimeManager realtimeManager;
    public static CalibrationManager calibrationManager;
    public static UserHelperManager userHelperManager;
    public static Context context;
    public static LocationManager simulatedLocationManager;
    /**
     * Numeric identifier computed from the Android ID in init and returned by getDeviceID.
     */
    public static long deviceId;

    public static void init(Context c){
        // Work happens only while isInitialized is false, so a call after every manager is set
        // does nothing; the managers are assigned part way through, so an exception before the
        // last of them lets a later call run the whole sequence again.
        if(!isInitialized()){
            // The application Context goes into the static field first because getDeviceID, called
            // several times below, throws unless context is non-null.
            deviceId = DeviceUtils.getAndroidIdLong(context = c.getApplicationContext());
            Context appContext = context;
            InternalOptions options = DaoProvider.options;
            // Identifier built as "label/package/versionName/versionCode"
            String appIdentifier = "";
            try {
                PackageManager packageManager = appContext.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(appContext.getPackageName(), 0);
                String appLabel = packageManager.getApplicationLabel(packageManager.getApplicationInfo(appContext.getPackageName(), 0))
                        .toString();
                String versionName = packageInfo.versionName;
                // Characters other than letters, digits, '-', '/', '_', '.' and space are dropped;
                // for label "Mi Café", package com.demo.app, versionName 2.0 and versionCode 7 the
                // result is "Mi Caf/com.demo.app/2.0/7".
                appIdentifier = (appLabel + "/" + appContext.getPackageName() + "/" + versionName + "/" + packageInfo.versionCode)
                        .replaceAll("[^A-Za-z0-9-/_. ]+", "");
            } catch (Exception e) {}
            DaoProvider.appIdentifier = appIdentifier;
            HttpApiClient settingsStore = new HttpApiClient();
            HttpRequestExecutor requestSender = new HttpRequestExecutor(settingsStore);
            ServerConfig storage = new ServerConfig(context);
            DatabaseCache sqliteCache = new DatabaseCache();
            // The DatabaseCache is added to the ServerConfig's caches before the FileLocator and
            // the facade receive that ServerConfig.
            storage.caches.add(sqliteCache);
            FileLocator fileLocator = new FileLocator(storage);
            TaskManager downloader = new TaskManager();
            TaskManager finDownloader = new TaskManager();
            // This one facade, built over the settings client, request executor, storage and two
            // separate TaskManager instances, is shared from here on by DaoProvider, the data,
            // directions and calibration components, and Configuration.
            CacheRepositoryFacade client = new CacheRepositoryFacade(context, settingsStore, requestSender, storage, downloader, finDownloader);
            DaoProvider.context = context;
            // A single-thread pool, so work submitted to DaoProvider.executor runs one task at a
            // time in submission order.
            DaoProvider.executor = Executors.newFixedThreadPool(1);
            // Sets the starting dashboard URL; Configuration.setDashboardURL later changes it
            // through this same DaoProvider method.
            DaoProvider.setDashboardUrl("https://dashboard.example");
            DaoProvider.sessionStore = new SessionStoreImpl(context);
            DaoProvider.broadcaster = new InternalBroadcaster(context);
            Executor executor = DaoProvider.executor;
            DaoProvider.client = client;
            LogUploader.sink = new BuildingMatcher2(client);
            PermissionChecker permissionChecker = new PermissionChecker(context);
            WifiStateListener scannerPolicy = new WifiStateListener();
            DaoProvider.scannerManager = new ScannerManager(context, scannerPolicy);
            DefaultPolicy defaultPolicy = DefaultPolicy.INSTANCE;
            ScannerManager scannerManager = DaoProvider.scannerManager;
            DaoProvider.scanningController = new SensorLocationManager(context, defaultPolicy, scannerManager);
            long idForHolder = getDeviceID();
            DaoProvider.deviceIdHolder = new LocationMessageBuilder(idForHolder);
            DefaultPolicy locationPolicy = DefaultPolicy.INSTANCE;
            PositioningManager positioningManager = new PositioningManager();
            DaoProvider.indoorLocationManager = new IndoorLocationManager(context, client, locationPolicy, permissionChecker, positioningManager);
            ConnectivityController locationServiceController = new ConnectivityController(context);
            ValidatorChain validatorChain = new ValidatorChain();
            // Validators are appended to the chain in this order: requirement checker, location
            // permission, Bluetooth permission, sensor requirement; both permission checks share
            // one PermissionChecker.
            LocationRequestValidator[] validators = {
                    new LocationRequirementChecker(),
                    new LocationPermissionFilter(permissionChecker),
                    new BluetoothPermissionCheck(permissionChecker),
                    new SensorLocationRequirement()
            };
            Collection validatorList = validatorChain.validators;
            validatorList.addAll((Collection) Arrays.asList(validators));
            IndoorLocationManager indoorLocationManager = DaoProvider.indoorLocationManager;
            // The locals here carry other components' names: this one holds a
            // LocationServiceController, given the context and a LocalBroadcastManager, and the
            // Scheduler wrapping it is what goes into DaoProvider.scheduler.
            LocationServiceController wifiStateListener = new LocationServiceController(context);
            wifiStateListener.context = context;
            wifiStateListener.localBroadcastManager = LocalBroadcastManager.getInstance(context);
            Scheduler connectivityController = new Scheduler(wifiStateListener);
            DaoProvider.scheduler = connectivityController;
            SessionStore scheduler = DaoProvider.sessionStore;
            // LocationManagerImpl receives the indoor manager, the Scheduler, the
            // SessionStoreImpl, the ConnectivityController and the validator chain built above, so
            // all of them must exist before this line.
            DaoProvider.locationManager = new LocationManagerImpl(indoorLocationManager, connectivityController, scheduler,
                    locationServiceController, validatorChain, context);
            DaoProvider.fileLocator = fileLocator;
            DaoProvider.cacheStore = storage;
            DaoProvider.rotationSensorHolder = new RotationSensorHolder(context);
            DaoProvider.locationBuffer = new RealtimeUploader();
            JsonResponseReader realtimeParser = new JsonResponseReader();
            Looper mainLooper = Looper.getMainLooper();
            // The handler is bound to the main thread's Looper and handed to the realtime data
            // source along with the shared request executor and the JSON reader.
            Handler handler = new Handler(mainLooper);
            HttpRequestContext realtimeDataSource = new HttpRequestContext(context, handler, requestSender, realtimeParser);
            realtimeManager = new RealTimeManagerImpl(realtimeDataSource);
            DataManager dataManager = new DataManager(context, client, storage);
            // The same DataManager instance serves as communicationManager, feeds the
            // environment-scan logger and runs the startup sync at the end of init.
            communicationManager = dataManager;
            locationManager = DaoProvider.locationManager;
            directionsManager = new DirectionsManagerImpl(client);
            navigationManager = new ExternalNavigationManager();
            // storage is the ServerConfig, passed as Configuration's sessionStore, which the
            // credential setters cast back to ServerConfig; configuration must be assigned here
            // before configuration() is used further down.
            configuration = new Configuration(client, settingsStore, storage);
            String deviceModel = SdkUtils.toSlug(Build.MODEL);
            CalibrationOptions scanStateHolder = new CalibrationOptions(context);
            // The beacon and Wi-Fi windows both start empty and are given a span of 60000 ms, that
            // is one minute.
            TimeWindow<Beacon> beaconWindow = new TimeWindow<>(new ArrayList<>(), 60000L);
            TimeWindow<ScanResult> wifiWindow = new TimeWindow<>(new ArrayList<>(), 60000L);
            CalibrationStorage systemStateHelper = new CalibrationStorage(context);
            Handler mainHandler = DaoProvider.mainHandler;
            CacheRepositoryFacade providerClient = DaoProvider.client;
            StorageManager locationDispatcher = new StorageManager(systemStateHelper);
            CalibrationUploader poiLoader = new CalibrationUploader(providerClient);
            ExternalArStore arStore = ExternalArStore.INSTANCE;
            DefaultPolicy calibrationPolicy = DefaultPolicy.INSTANCE;
            long calibrationDeviceId = getDeviceID();
            // Calibration gets the device id, a slugged Build.MODEL, the two windows, and the
            // storage, uploader, dispatcher and policy objects created just above.
            calibrationManager = new CalibrationManagerImpl(
                    calibrationDeviceId,
                    deviceModel,
                    scanStateHolder,
                    beaconWindow,
                    wifiWindow,
                    systemStateHelper,
                    poiLoader,
                    locationDispatcher,
                    arStore,
                    calibrationPolicy
            );

            userHelperManager = new UserHelperController();

            // The cast holds because locationManager was set from DaoProvider.locationManager,
            // which was created as a LocationManagerImpl a few steps earlier.
            LocationManagerImpl locationManagerImpl = (LocationManagerImpl) locationManager;
            CatScanEntryDao scanEntryDao = DaoProvider.database().catScanEntryDao();
            Configuration currentConfiguration = configuration;
            EnvironmentScansLogger envLogger = new EnvironmentScansLogger(dataManager, scanEntryDao, currentConfiguration);
            long envDeviceId = getDeviceID();
            ScannerManager envScannerManager = DaoProvider.scannerManager;
            EnvironmentScansManager envManager = new EnvironmentScansManager(envDeviceId, envLogger, locationManagerImpl, envScannerManager);
            // The environment scans manager and the user helper are both added to the same
            // requestCallbacks registry of the location manager, read twice into separate locals.
            ListenerRegistry requestCallbacks = locationManagerImpl.requestCallbacks;
            requestCallbacks.listeners.add(envManager);
            UserHelperController userHelper = (UserHelperController) userHelperManager;
            ListenerRegistry userHelperCallbacks = locationManagerImpl.requestCallbacks;
            userHelperCallbacks.listeners.add(userHelper);

            // The singleton is initialized first and then, under its class lock, given the shared
            // facade and FileLocator.
            ZaltarenDataManager.getZaltarenDataManager().initialize(context);
            synchronized (ZaltarenDataManager.class) {
                ZaltarenDataManager zaltarenDataManager = ZaltarenDataManager.instance;
                zaltarenDataManager.client = client;
                zaltarenDataManager.fileLocator = fileLocator;
                new DiskCache(fileLocator);
            }
            // ZaltarenLogin's static client is assigned under that class's own lock.
            synchronized (ZaltarenLogin.class) {
                ZaltarenLogin.client = client;
            }
            // Placeholder credentials until real ones are configured
            configuration().setUserPass(" ", " ");

            // Credentials come from two manifest meta-data entries and are used only when both are
            // present; the middle element of the StringTriple stays null, and only first and third
            // are read.
            StringTriple credentials = null;
            try {
                Context applicationContext = context.getApplicationContext();
                BaseBundle metaData = applicationContext.getPackageManager()
                        .getApplicationInfo(applicationContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
                if (metaData != null) {
                    String user = metaData.getString("es.zaltaren.sdk.API_USER");
                    String apiKey = metaData.getString("es.zaltaren.sdk.API_KEY");
                    if (user != null && apiKey != null) {
                        credentials = new StringTriple(user, null, apiKey);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {}

            if (credentials != null) {
                // Values that differ from the single-space pair change the Basic header, so the
                // session is cleared and switched to APIKEY; an empty string in either entry
                // passes the null checks above but makes setApiKey throw IllegalArgumentException
                // out of init.
                configuration.setApiKey(credentials.first, credentials.third);
            }

            String lastEmailAccount = configuration.currentEmailAccount();
            // The sync is posted to the DataManager's worker handler only when an actual account
            // email is set, so the single-space email left when no manifest credentials exist
            // skips it.
            if (lastEmailAccount != null && !lastEmailAccount.isEmpty() && !lastEmailAccount.equals(" ")) {
                dataManager.workerHandler.post(new StartupSyncRunnable(dataManager));
            }

        }
    }

    /**
     * Method to obtain the current deviceId used in requests.
     * @return current deviceId.
     */
    public static long getDeviceID() {
        // Throws IllegalStateException until init has stored the context; after that, returns the
        // value computed in init.
        requireInitialized(context);
        return deviceId;
    }

    /**
     * Method to determine if the SDK is initialized.
     * @return <code>true</code> if SDK is initialized. <code>false</code> otherwise.
     */
    public static boolean isInitialized(){
        // Every manager and the context must be non-null; simulatedLocationManager and deviceId
        // play no part in the check.
        return locationManager != null
                && configuration != null
                && calibrationManager != null
                && communicationManager != null
                && directionsManager != null
                && navigationManager != null
                && realtimeManager != null
                && userHelperManager != null
                && context != null;
    }

    /**
     * True while setSimulatedLocationManager holds a non-null manager, which locationManager()
     * then returns instead of the real one.
     */
    public static boolean isUsingSimulatedLocationManager(){
        return (simulatedLocationManager != null);
    }

    /**
     * Set the debug keys and values for the current session.
     *
     * @param key SDK debug key.
     * @param value SDK debug value.
     */
    public static void setDebugOption(String key, String value){
        // Writes straight into DaoProvider.options without any init check;
        // Configuration.saveDebugLogs and hasToPrioritizeIndoorOverGps read their keys from this
        // map.
        DaoProvider.options.values.put(key, value);
    }

    /**
     * Set the debug keys and values for the current session.
     *
     * @param key SDK debug key.
     * @param value SDK debug value.
     */
    public static void setDebugOption(String key, boolean value){
        // String.valueOf turns the flag into "true" or "false", the text that Configuration's
        // debug getters parse with Boolean.parseBoolean.
        String stringValue = String.valueOf(value);
        DaoProvider.options.values.put(key, stringValue);
    }

    public static <T> T requireInitialized(T component){
        // Returns the argument unchanged when it is non-null, so callers can guard and use a value
        // in a single expression.
        if (component == null) {
            throw new IllegalStateException("Zaltaren SDK must be initialized by calling ZaltarenSDK.init(Context)");
        }

        return component;
    }

    public static <T> T requireServiceAvailable(T component, String name){
        if (component == null) {
            throw new IllegalStateException("Zaltaren SDK must be initialized by calling ZaltarenSDK.init(Context). "+ name+" is null");
        }

        // Beyond the null check, a null account email also fails; configuration() itself throws
        // first if init has not run.
        if (configuration().currentEmailAccount() == null){
            throw new IllegalStateException("Zaltaren SDK has no credentials");
        }

        return component;
    }
    /**
     * Return instance of Configuration to use in the SDK.
     *
     * @return The current Configuration instance.
     */
    public static Configuration configuration(){
        // Uses only the null guard, not requireServiceAvailable, because that method calls
        // configuration() and credentials may still be unset while they are being configured.
        return requireInitialized(configuration);
    }

    /**
     * Return instance of SDK manager with the main methods to manage positioning.
     *
     * @return The current LocationManager instance.
     */
    public static LocationManager locationManager(){
        // A simulated manager is returned before any check, so it works even without init or
        // credentials.
        LocationManager m = simulatedLocationManager;
        if (m != null) return m;
        return requireServiceAvailable(locationManager, "LocationManager");
    }

    /**
     * Return instance of SDK manager with the main methods to manage calibration data.
     *
     * @return The current CalibrationManager instance.
     */
    public static CalibrationManager calibrationManager(){
        return requireServiceAvailable(calibrationManager, "CalibrationManager");
    }

    /**
     * Return instance of SDK manager with the main methods to communicate with the SDK services.
     *
     * @return The current CommunicationManager instance.
     */
    public static CommunicationManager communicationManager(){
        return requireServiceAvailable(communicationManager, "CommunicationManager");
    }

    /**
     * Return instance of SDK manager with the main methods to prepare navigation.
     *
     * @return The current NavigationManager instance.
     */
    public static NavigationManager navigationManager() {
        return requireServiceAvailable(navigationManager, "NavigationManager");
    }

    /**
     * Return instance of SDK manager with the main methods to manage real time data.
     *
     * @return The current RealtimeManager instance.
     */
    public static RealTimeManager realtimeManager(){
        return requireServiceAvailable(realtimeManager, "RealtimeManager");
    }

    /**
     * Return instance of SDK manager with the main methods to manage user helper events.
     *
     * @return The current UserHelperManager instance.
     */
    public static UserHelperManager userHelperManager() {
        // Unlike most accessors, this one needs no account email, only a completed init.
        return requireInitialized(userHelperManager);
    }

    /**
     * Return instance of SDK manager with the main methods to manage directions.
     *
     * @return The current DirectionsManager instance.
     */
    public static DirectionsManager directionsManager(){
        return requireServiceAvailable(directionsManager, "DirectionsManager");
    }

    /**
     * Return actual version of the SDK.
     *
     * @return Current SDK version.
     */
    public static String getVersion(){
        return "3.31.1";
    }

    public static void setSimulatedLocationManager(LocationManager simulatedLocationManager){
        // Passing null makes locationManager() return the real manager again.
        ZaltarenSdk.simulatedLocationManager = simulatedLocationManager;
    }
}
