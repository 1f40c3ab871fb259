package io.calvaza.android.continuum;

import android.util.Log;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import io.calvaza.android.continuum.android.DbCollectionRepository;
import io.calvaza.android.continuum.android.DbSyncedItemsRepository;
import io.calvaza.android.continuum.android.PreferenceUserRepository;
import io.calvaza.android.continuum.android.activities.StartingSyncActivityLifecycleCallback;
import io.calvaza.android.continuum.android.converters.CursorToCollectionConverter;
import io.calvaza.android.continuum.android.converters.CursorToCollectionNodeConverter;
import io.calvaza.android.continuum.android.converters.CursorToContributionConverter;
import io.calvaza.android.continuum.android.converters.CursorToIntConverter;
import io.calvaza.android.continuum.android.converters.CursorToStringConverter;
import io.calvaza.android.continuum.android.deciders.AndroidSyncDecider;
import io.calvaza.android.continuum.android.providers.AndroidTimestampProvider;
import io.calvaza.android.continuum.android.providers.UuidGenerator;
import io.calvaza.android.continuum.bridge.CollectionBridge;
import io.calvaza.android.continuum.bridge.TaggedCollectionBridge;
import io.calvaza.android.continuum.converters.FileToMimeTypeConverter;
import io.calvaza.android.continuum.deciders.SyncDecider;
import io.calvaza.android.continuum.handlers.ThrowingExceptionHandler;
import io.calvaza.android.continuum.managers.DefaultCollectionManager;
import io.calvaza.android.continuum.network.ApiService;
import io.calvaza.android.continuum.network.interceptors.AddingTokenInterceptor;
import io.calvaza.android.continuum.network.interceptors.RefreshingTokenInterceptor;
import io.calvaza.android.continuum.repositories.CollectionRepository;
import io.calvaza.android.continuum.repositories.SyncedItemsRepository;
import io.calvaza.android.continuum.repositories.UserRepository;
import io.calvaza.android.continuum.sync.RemoteSyncCoordinator;
import io.calvaza.android.continuum.sync.SyncCoordinator;
import io.calvaza.android.continuum.sync.Synchronizer;
import io.calvaza.android.continuum.sync.synchronizers.CompositeSynchronizer;
import io.calvaza.android.continuum.sync.synchronizers.DeletingLocalCollectionsSynchronizer;
import io.calvaza.android.continuum.sync.synchronizers.DeletingLocalContributionsSynchronizer;
import io.calvaza.android.continuum.sync.synchronizers.DeletingLocalItemsSynchronizer;
import io.calvaza.android.continuum.sync.synchronizers.DeletingRemoteCollectionsSynchronizer;
import io.calvaza.android.continuum.sync.synchronizers.DeletingRemoteContributionsSynchronizer;
import io.calvaza.android.continuum.sync.synchronizers.DeletingRemoteItemsSynchronizer;
import io.calvaza.android.continuum.sync.synchronizers.DownloadingCollectionsSynchronizer;
import io.calvaza.android.continuum.sync.synchronizers.DownloadingContributionsSynchronizer;
import io.calvaza.android.continuum.sync.synchronizers.DownloadingItemsSynchronizer;
import io.calvaza.android.continuum.sync.synchronizers.PairingTaggedCollectionsSynchronizer;
import io.calvaza.android.continuum.sync.synchronizers.UploadingCollectionsSynchronizer;
import io.calvaza.android.continuum.sync.synchronizers.UploadingContributionsSynchronizer;
import io.calvaza.android.continuum.sync.synchronizers.UploadingItemsSynchronizer;
import io.calvaza.android.database.DatabaseExecutor;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The entry point towards Continuum
 */
@SuppressLint("CommitPrefEdits")
public class CalvazaContinuum {

    private static ApiService apiService;
    private static CollectionManager collectionManager;
    private static DbCollectionRepository collectionRepository;
    private static OkHttpClient okHttpClient;
    private static SyncCoordinator syncCoordinator;
    private static AndroidSyncDecider syncDecider;
    private static SyncedItemsRepository syncedItemsRepository;
    private static Synchronizer synchronizer;
    private static PreferenceUserRepository userRepository;

    /**
     * The {@link ApiService} to use when making calls to the servers
     *
     * @return The configured apiService
     */
    public static ApiService apiService() {
        return apiService;
    }

    /**
     * The {@link CollectionManager}
     *
     * @return The collectionManager of Continuum
     */
    public static CollectionManager collectionManager() {
        return collectionManager;
    }

    /**
     * The {@link CollectionRepository}
     *
     * @return The collectionRepository of Continuum
     */
    public static CollectionRepository collectionRepository() {
        return collectionRepository;
    }

    /**
     * The {@link OkHttpClient} use by Continuum, already configured
     *
     * @return The complete http client
     */
    public static OkHttpClient continuumOkHttpClient() {
        return okHttpClient;
    }

    /**
     * Called once from Builder.initialise(). It replaces every static singleton, so the accessors
     * return null until it has run. A second call swaps in fresh instances, but objects obtained
     * earlier keep pointing at the old ones.
     */
    private static void initialiseWith(Builder builder) {
        // The database executor is the only required setting. A missing executor fails here,
        // before any static field has been assigned.
        if (builder.databaseExecutor == null) {
            throw new IllegalStateException("Continuum database executor has not been set!");
        }
        // Every repository built here shares this one preferences file. The editor passed
        // alongside belongs to the same file.
        SharedPreferences sharedPreferences = builder.context.getSharedPreferences("io.calvaza.android.continuum", Context.MODE_PRIVATE);
        userRepository = new PreferenceUserRepository(
                sharedPreferences,
                sharedPreferences.edit());
        collectionRepository = new DbCollectionRepository(
                builder.databaseExecutor,
                new UuidGenerator(),
                new AndroidTimestampProvider(),
                new CursorToCollectionConverter(),
                new CursorToIntConverter(),
                new CursorToCollectionNodeConverter(),
                new CursorToContributionConverter());
        collectionManager = new DefaultCollectionManager(collectionRepository, new FileToMimeTypeConverter());
        // The interceptors are added to a copy made by newBuilder(). The client handed to the
        // Builder is left without them and can still be used on its own.
        okHttpClient = builder.okHttpClient.newBuilder()
                .addInterceptor(new AddingTokenInterceptor(userRepository))
                .addInterceptor(new RefreshingTokenInterceptor(userRepository))
                .build();
        // A caller-supplied ApiService takes precedence, and apiBaseUrl and okHttpClient are then
        // not used for it. The built client with token interceptors is still exposed through
        // continuumOkHttpClient().
        if (builder.apiService == null) {
            apiService = new Retrofit.Builder()
                    .baseUrl(builder.apiBaseUrl)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build().create(ApiService.class);
        } else {
            apiService = builder.apiService;
        }
        // This repository must exist before the synchronizers that receive it are built.
        syncedItemsRepository = new DbSyncedItemsRepository(builder.databaseExecutor, new CursorToStringConverter());
        syncDecider = new AndroidSyncDecider(userRepository);
        // The order here is the order in which the sync steps are passed in. Local deletions come
        // first, then pairing of tagged collections, downloads, uploads, and finally remote
        // deletions. Remote items and contributions are deleted before their collections.
        synchronizer = CompositeSynchronizer.compositeSynchronizer(
                new DeletingLocalCollectionsSynchronizer(collectionRepository, syncedItemsRepository),
                new DeletingLocalItemsSynchronizer(collectionRepository, syncedItemsRepository),
                new DeletingLocalContributionsSynchronizer(collectionRepository, syncedItemsRepository),
                new PairingTaggedCollectionsSynchronizer(collectionRepository, syncedItemsRepository),
                new DownloadingCollectionsSynchronizer(collectionRepository, syncedItemsRepository),
                new DownloadingItemsSynchronizer(collectionRepository, syncedItemsRepository),
                new DownloadingContributionsSynchronizer(collectionRepository, syncedItemsRepository),
                new UploadingCollectionsSynchronizer(apiService, collectionRepository, syncedItemsRepository),
                new UploadingItemsSynchronizer(apiService, collectionRepository, syncedItemsRepository),
                new UploadingContributionsSynchronizer(apiService, collectionRepository, syncedItemsRepository),
                new DeletingRemoteItemsSynchronizer(apiService, syncedItemsRepository),
                new DeletingRemoteContributionsSynchronizer(apiService, syncedItemsRepository),
                new DeletingRemoteCollectionsSynchronizer(apiService, syncedItemsRepository)
        );
        // The exception handler defaults to a ThrowingExceptionHandler unless withExceptionHandler
        // replaced it.
        syncCoordinator = new RemoteSyncCoordinator(apiService, synchronizer, builder.exceptionHandler);

        // Without an Application no lifecycle callback is registered. Sync must then be started by
        // the caller, as the warning says.
        if (builder.application != null) {
            builder.application.registerActivityLifecycleCallbacks(new StartingSyncActivityLifecycleCallback());
        } else {
            Log.w("CalvazaContinuum", "Caution: Application is not parametrized. You need " +
                    "to handle by yourself the ContinuumSyncService to ensure everything is kept in sync...");
        }
    }

    /**
     * Prepares an instance of {@link Builder}
     *
     * @param application The instance of the {@link Application} to use in conjunction with Continuum
     * @return A new {@link Builder}
     */
    public static Builder prepareFor(Application application) {
        return new Builder(application);
    }

    /**
     * The {@link SyncCoordinator}
     *
     * @return A coordinator for synchronisation
     */
    public static SyncCoordinator syncCoordinator() {
        return syncCoordinator;
    }

    /**
     * The {@link SyncDecider}
     *
     * @return A decider for when syncing
     */
    public static SyncDecider syncDecider() {
        return syncDecider;
    }

    /**
     * The {@link SyncedItemsRepository}
     *
     * @return The items to synchronize
     */
    public static SyncedItemsRepository syncedItemsRepository() {
        return syncedItemsRepository;
    }

    /**
     * The {@link Synchronizer}
     *
     * @return A synchronizer used to synchronise
     */
    public static Synchronizer synchronizer() {
        return synchronizer;
    }

    /**
     * The {@link CollectionBridge} associated with the tag
     *
     * @param tag The tag looked for
     * @return A bridge to the collection tagged with
     */
    public static CollectionBridge taggedCollectionBridge(String tag) {
        // A new bridge is built on each call. It reads collectionRepository at call time, so it is
        // only usable after initialise().
        return new TaggedCollectionBridge(collectionRepository, new FileToMimeTypeConverter(), tag);
    }

    /**
     * The {@link UserRepository}
     *
     * @return The repository of the user consuming Continuum
     */
    public static UserRepository userRepository() {
        return userRepository;
    }

    /**
     * Prepares an instance of {@link Builder}
     *
     * @param context The {@link Context} to use
     * @return A new {@link Builder}
     */
    public static Builder prepareFor(Context context) {
        return new Builder(context);
    }

    /**
     * A builder to initialise Continuum
     * @see CalvazaContinuum
     */
    public static class Builder {

        private ApiService apiService;
        private String apiBaseUrl = "https://beta-api.service.example/api-staging/";
        private Application application;
        private final Context context;
        private DatabaseExecutor databaseExecutor;
        private ExceptionHandler exceptionHandler;
        private OkHttpClient okHttpClient;

        /**
         * Prepares an instance of {@link Builder}
         *
         * @param application The {@link Application} to use
         */
        public Builder(Application application) {
            // The Context constructor runs first and sets the default client and exception
            // handler. The Application is recorded afterwards so that lifecycle callbacks can be
            // registered.
            this(application.getApplicationContext());
            this.application = application;
        }

        /**
         * Prepares an instance of {@link Builder}
         *
         * @param context The {@link Context} to use.
         */
        public Builder(Context context) {
            this.context = context;
            // This is a default base client. withOkHttpClient replaces it, and initialise() still
            // adds the token interceptors to a copy.
            this.okHttpClient = new OkHttpClient.Builder().build();
            this.exceptionHandler = new ThrowingExceptionHandler();
        }

        /**
         * Initialise Continuum using the current parameterisation
         */
        public void initialise() {
            initialiseWith(this);
        }

        /**
         * The base url for the server. Already preconfigured.
         *
         * @param url the url
         * @return This {@link Builder}
         */
        public Builder withApiBaseUrl(String url) {
            // This value is ignored when an ApiService is supplied through withApiService.
            this.apiBaseUrl = url;
            return this;
        }

        /**
         * Sets an instance of {@link ApiService}
         * @param service the {@link ApiService} instance to use
         * @return This {@link Builder}
         */
        public Builder withApiService(ApiService service) {
            this.apiService = service;
            return this;
        }

        /**
         * The {@link Application} to use
         *
         * @note If you don't set the application instance, you must care about instancing the ContinuumSyncService yourself.
         *
         * @param application the {@link Application} instance to use
         * @return This {@link Builder}
         */
        public Builder withApplication(Application application) {
            this.application = application;
            return this;
        }


        /**
         * The {@link DatabaseExecutor} instance to use
         *
         * @param executor the {@link DatabaseExecutor} instance to use
         * @return This {@link Builder}
         */
        public Builder withDatabaseExecutor(DatabaseExecutor executor) {
            this.databaseExecutor = executor;
            return this;
        }

        /**
         * Allows to handle correctly bad exceptions thrown in streams
         *
         * @param exceptionHandler the {@link ExceptionHandler} instance to use
         * @return This {@link Builder}
         */
        public Builder withExceptionHandler(ExceptionHandler exceptionHandler) {
            this.exceptionHandler = exceptionHandler;
            return this;
        }

        /**
         * The base {@link OkHttpClient} to use (token and refresh interceptors are added to it)
         *
         * @param client the client
         * @return This {@link Builder}
         */
        public Builder withOkHttpClient(OkHttpClient client) {
            this.okHttpClient = client;
            return this;
        }
    }

}
