/*
 * A static registry of SDK-wide singletons and settings. Most fields are plain statics, written by
 * the setup code and read elsewhere. context and appIdentifier are volatile, so a write on one
 * thread is seen on others. The Room database is the only member built lazily: database() creates
 * it under the class lock and also publishes it to SdkDatabase.instance.
 */
package es.zaltaren.sdk.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.room.Room;

import es.zaltaren.sdk.internal.db.SdkDatabase;
import es.zaltaren.sdk.model.directions.Route;

import java.util.concurrent.Executor;

/**
 * The SDK's shared parts, set up by {@code ZaltarenSdk.init} and read by the parts that need them.
 * The Room database is opened on first use.
 */
public final class DaoProvider {
    /**
     * Taken from the http.agent system property, or "Android" when that property is unset.
     */
    public static final String USER_AGENT = System.getProperty("http.agent", "Android");
    public static final String DATABASE_NAME = "zaltaren-sdk.db";

    public static final InternalOptions options = new InternalOptions();
    /**
     * A Handler bound to the main looper, for posting work to the UI thread from any thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Shared state of the running navigation. */
    public static final NavigationState instance = new NavigationState();

    public static volatile Context context;
    public static volatile String appIdentifier = "";
    public static Executor executor;
    public static SessionStore sessionStore;
    public static InternalBroadcaster broadcaster;
    public static Scheduler scheduler;
    public static CacheRepositoryFacade client;
    public static ScannerManager scannerManager;
    public static SensorLocationManager scanningController;
    public static LocationMessageBuilder deviceIdHolder;
    public static IndoorLocationManager indoorLocationManager;
    public static LocationManagerImpl locationManager;
    public static FileLocator fileLocator;
    public static ServerConfig cacheStore;
    public static RotationSensorHolder rotationSensorHolder;
    public static DataManager dataManager;
    public static RealtimeUploader locationBuffer;
    public static final CachedLocationProvider cachedLocationProvider = new CachedLocationProvider();
    /**
     * Defaults to the UploadSettings constructor. Because the field is a non-final static, another
     * provider can be assigned to it.
     */
    public static UploadSettings.Provider uploadSettingsProvider = UploadSettings::new;
    public static final DebugLogUploader debugIndoorOutdoor = new DebugLogUploader();

    private static SdkDatabase database;

    /** @return the SDK's Room database, opened with its migrations on first use. */
    public static synchronized SdkDatabase database() {
        // context must be set before the first call, because the builder needs it; later calls
        // return the same instance. synchronized keeps two threads from building two databases.
        // The migrations cover each step from schema 1 to 8, so a database at any of those
        // versions is upgraded in place.
        if (database == null) {
            SdkDatabase.databaseName = DATABASE_NAME;
            database = Room.databaseBuilder(context, SdkDatabase.class, DATABASE_NAME)
                    .addMigrations(SdkDatabase.MIGRATION_1_2, SdkDatabase.MIGRATION_2_3, SdkDatabase.MIGRATION_3_4,
                            SdkDatabase.MIGRATION_4_5, SdkDatabase.MIGRATION_5_6, SdkDatabase.MIGRATION_6_7,
                            SdkDatabase.MIGRATION_7_8)
                    .build();
            SdkDatabase.instance = database;
        }
        return database;
    }

    /** Points the SDK at another server. */
    public static void setDashboardUrl(String url) {
        // Writes two shared statics in turn: the server url as given, then the ROOT path from
        // stripTrailingSlash of the same url.
        ApiEndpoints.server.url = url;
        ApiEndpoints.ROOT.path = ApiEndpoints.ROOT.stripTrailingSlash(url);
    }

    public static String sdkVersion() {
        return es.zaltaren.sdk.ZaltarenSdk.getVersion();
    }

    /** The route of the navigation that runs, for the parts that report on it. */
    public static final class NavigationState {
        /**
         * volatile, so a route set on one thread is seen by readers on other threads.
         */
        public volatile Route activeRoute;
    }
}
