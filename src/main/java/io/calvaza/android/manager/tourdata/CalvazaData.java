/*
 * Builds and holds the tour-data services behind static accessors. `initialize` must run first: it
 * stores the configuration, creates the metadata store and both file resolvers, then builds the
 * repositories on one shared connection manager. Before that call the static fields are null, so
 * most accessors return null and the factory methods throw. Some accessors return the objects
 * built at `initialize`; `assetUriResolver`, `dbInfoProvider`, `metadataResolver` and
 * `toursqlManager` wire fresh objects from the stored state on each call.
 */
package io.calvaza.android.manager.tourdata;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import io.calvaza.android.common.Provider;
import io.calvaza.android.database.CursorToListConverter;
import io.calvaza.android.manager.tourdata.converters.AssetToAndroidAssetUriConverter;
import io.calvaza.android.manager.tourdata.converters.DefaultIdToUrlSafeConverter;
import io.calvaza.android.manager.tourdata.converters.FileToMd5Converter;
import io.calvaza.android.manager.tourdata.converters.UriToAndroidAssetPathConverter;
import io.calvaza.android.manager.tourdata.converters.assets.AssetFileToRatioConverter;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToArtworkDataConverter;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToBeaconConverter;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToBooleanConverter;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToDurationDataConverter;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToGeoDataConverter;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToListAssetConverter;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToListNodeDataConverter;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToListPoiMetadataConverter;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToListRelationConverter;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToListSimplePoiConverter;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToListStringConverter;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToPersonDataConverter;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToSoundLocalisationConverter;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToTextDataConverter;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToTourSimpleDataConverter;
import io.calvaza.android.manager.tourdata.converters.transformations.DownloadableFormatToTransformationFactory;
import io.calvaza.android.manager.tourdata.converters.transformations.StreamableFormatToTransformationFactory;
import io.calvaza.android.manager.tourdata.database.DbConnectionManager;
import io.calvaza.android.manager.tourdata.database.manager.DefaultDbConnectionManager;
import io.calvaza.android.manager.tourdata.database.provider.DefaultDbInfoProvider;
import io.calvaza.android.manager.tourdata.database.provider.DefaultDbRequestProvider;
import io.calvaza.android.manager.tourdata.managers.CompositeToursqlManager;
import io.calvaza.android.manager.tourdata.managers.DefaultToursqlManager;
import io.calvaza.android.manager.tourdata.models.beans.Usage;
import io.calvaza.android.manager.tourdata.persistence.AssetMetadataRepository;
import io.calvaza.android.manager.tourdata.persistence.db.DbReadableTourRepository;
import io.calvaza.android.manager.tourdata.persistence.preferences.PreferencesAssetMetadataRepository;
import io.calvaza.android.manager.tourdata.predicates.AndroidAssetExistsPredicate;
import io.calvaza.android.manager.tourdata.predicates.FileExistsPredicate;
import io.calvaza.android.manager.tourdata.predicates.IsAssetUsedAsMapPredicate;
import io.calvaza.android.manager.tourdata.repository.AspectRepository;
import io.calvaza.android.manager.tourdata.repository.AssetRepository;
import io.calvaza.android.manager.tourdata.repository.NodeRepository;
import io.calvaza.android.manager.tourdata.repository.toursql.ToursqlAspectRepository;
import io.calvaza.android.manager.tourdata.repository.toursql.ToursqlAssetRepository;
import io.calvaza.android.manager.tourdata.repository.toursql.ToursqlNodeRepository;
import io.calvaza.android.manager.tourdata.resolvers.AssetUriResolver;
import io.calvaza.android.manager.tourdata.resolvers.ExistingLocalAssetUriResolver;
import io.calvaza.android.manager.tourdata.resolvers.FilteringRelativeAssetsResolver;
import io.calvaza.android.manager.tourdata.resolvers.LocalAssetUriResolver;
import io.calvaza.android.manager.tourdata.resolvers.Md5FilteringLocalAssetResolver;
import io.calvaza.android.manager.tourdata.resolvers.RemoteAssetUriResolver;
import io.calvaza.android.manager.tourdata.resolvers.UsingAndroidAssetUriResolver;
import io.calvaza.android.manager.tourdata.resolvers.UsingProvidedUriAssetUriResolver;
import io.calvaza.android.manager.tourdata.resolvers.files.AssetFileResolver;
import io.calvaza.android.manager.tourdata.resolvers.files.OptimalAssetFileResolver;
import io.calvaza.android.manager.tourdata.resolvers.metadata.DefaultMetadataResolver;
import io.calvaza.android.manager.tourdata.resolvers.metadata.MetadataResolver;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

/**
 * Static holder for the services; all state lives in class fields, so there is one shared setup
 * per process, and it is replaced field by field when `initialize` runs again.
 */
public class CalvazaData {
    private static OkHttpClient okHttpClient;
    private static Context context;

    /**
     * Kept as providers rather than values, so code that reads them later calls `get()` and sees
     * the current file, folder or url.
     */
    private static Provider<File> toursqlFile;
    private static Provider<File> tourAssetFolder;
    private static Provider<String> baseUrl;
    private static RelativeAssetsResolver relativeAssetsResolver;

    /**
     * Two instances of the same resolver class that differ only in their transformation factory:
     * the streamable one feeds the remote url path, and the downloadable one feeds local paths,
     * database info and database requests.
     */
    private static AssetFileResolver streamableAssetFileResolver;
    private static AssetFileResolver downloadableAssetFileResolver;
    private static AssetMetadataRepository assetMetadataRepository;
    private static ExecutorService toursqlExecutorService;
    /**
     * Cached by `dbConnectionManager()`; once set it is never cleared here, so every repository
     * and later caller shares this instance.
     */
    private static DbConnectionManager defaultDbConnectionManager;

    private static DbReadableTourRepository readableTourRepository;
    private static NodeRepository nodeRepository;
    private static AssetRepository assetRepository;
    private static AspectRepository aspectRepository;
    private static MetadataResolver metadataResolver;

    public static AspectRepository aspectRepository() {
        return aspectRepository;
    }

    public static AssetMetadataRepository assetMetadataRepository() {
        return assetMetadataRepository;
    }

    public static AssetRepository assetRepository() {
        return assetRepository;
    }

    // Resolution order: bundled android asset, then md5-checked local file, then remote url.
    public static AssetUriResolver assetUriResolver() {
        // Each call wires a new chain, reading `context`, `tourAssetFolder.get()` and
        // `baseUrl.get()` now, so a provider that changes its value is picked up on the next call.
        // Asset ids go through the url-safe converter and are placed under the bundled-asset base
        // uri.
        final AssetToAndroidAssetUriConverter androidAssetUriConverter = new AssetToAndroidAssetUriConverter(new DefaultIdToUrlSafeConverter(), Uri.parse("file:///android_asset/"));
        final AndroidAssetExistsPredicate androidAssetExistsPredicate = new AndroidAssetExistsPredicate(context.getAssets(), new UriToAndroidAssetPathConverter());
        // The local resolver computes a path under the tour asset folder using the downloadable
        // file resolver, and the wrapper only accepts it if `FileExistsPredicate` passes.
        final LocalAssetUriResolver localAssetUriResolver = new LocalAssetUriResolver(tourAssetFolder.get().getAbsolutePath(), downloadableAssetFileResolver);
        final ExistingLocalAssetUriResolver existingLocalAssetUriResolver = new ExistingLocalAssetUriResolver(localAssetUriResolver, new FileExistsPredicate());
        // The remote branch joins the base url with the streamable file resolver; the provided-uri
        // resolver receives it as its fallback.
        final RemoteAssetUriResolver remoteAssetUriResolver = new RemoteAssetUriResolver(baseUrl.get(), streamableAssetFileResolver);
        final UsingProvidedUriAssetUriResolver usingProvidedUriAssetUriResolver = new UsingProvidedUriAssetUriResolver(streamableAssetFileResolver, remoteAssetUriResolver);
        // Receives the metadata repository together with the existing-local resolver and the
        // provided-uri or remote resolver, and so decides between them from stored asset metadata.
        final Md5FilteringLocalAssetResolver md5FilteringLocalAssetResolver = new Md5FilteringLocalAssetResolver(assetMetadataRepository, existingLocalAssetUriResolver, usingProvidedUriAssetUriResolver, downloadableAssetFileResolver);

        // The outermost resolver receives the bundled-asset converter and its existence predicate,
        // which check the app's `AssetManager`, and delegates to the md5 chain.
        return new UsingAndroidAssetUriResolver(md5FilteringLocalAssetResolver, androidAssetUriConverter, androidAssetExistsPredicate);
    }

    /**
     * Lazily built on first call. Inside `initialize` that happens only after
     * `downloadableAssetFileResolver` and `toursqlExecutorService` are set, since
     * `dbInfoProvider()` and the constructor read them.
     */
    public static DbConnectionManager dbConnectionManager() {
        if (defaultDbConnectionManager == null) {
            defaultDbConnectionManager = new DefaultDbConnectionManager(CalvazaData.dbInfoProvider(), toursqlExecutorService);
        }
        return defaultDbConnectionManager;
    }

    /**
     * A new provider on each call; it receives the `toursqlFile` and `tourAssetFolder` providers
     * themselves, not their current values.
     */
    public static DefaultDbInfoProvider dbInfoProvider() {
        return new DefaultDbInfoProvider(toursqlFile, tourAssetFolder, new FileToMd5Converter(), downloadableAssetFileResolver);
    }

    public static AssetFileResolver downloadableAssetFileResolver() {
        return downloadableAssetFileResolver;
    }

    /**
     * Only these four settings are checked. `context`, `okHttpClient` and the executor are copied
     * as given; the last two have defaults in `Configuration`.
     */
    public static void initialize(Configuration configuration) {
        throwIfNull(configuration.toursqlFile, "toursql file should be defined.");
        throwIfNull(configuration.tourAssetFolder, "Asset folder should be defined.");
        throwIfNull(configuration.baseUrl, "Base url should be defined.");
        throwIfNull(configuration.relativeAssetsResolver, "Relative asset resolver should be defined.");

        System.out.println("CALVAZA CORE : Init calvaza DB manager v2.3MARS");

        CalvazaData.context = configuration.context;
        CalvazaData.okHttpClient = configuration.okHttpClient;

        CalvazaData.toursqlFile = configuration.toursqlFile;

        CalvazaData.tourAssetFolder = configuration.tourAssetFolder;

        CalvazaData.baseUrl = configuration.baseUrl;

        CalvazaData.relativeAssetsResolver = configuration.relativeAssetsResolver;

        // Assigned before any call to `dbConnectionManager()` below, because the connection
        // manager is built with this executor the first time.
        CalvazaData.toursqlExecutorService = configuration.toursqlExecutorService;

        // Asset metadata is stored in a private preferences file named `asset-metadata`; the
        // repository gets both the preferences and one editor created here.
        final SharedPreferences sharedPreferences = context.getSharedPreferences("asset-metadata", Context.MODE_PRIVATE);
        assetMetadataRepository = new PreferencesAssetMetadataRepository(sharedPreferences, sharedPreferences.edit());

        // These two assignments must stay before the repositories: `dbConnectionManager()` builds
        // `dbInfoProvider()`, which captures `downloadableAssetFileResolver` at that moment.
        streamableAssetFileResolver = new OptimalAssetFileResolver(new StreamableFormatToTransformationFactory());
        downloadableAssetFileResolver = new OptimalAssetFileResolver(new DownloadableFormatToTransformationFactory());

        // The first of four `dbConnectionManager()` calls creates the shared manager, unless an
        // earlier call already did; the rest reuse it.
        readableTourRepository = new DbReadableTourRepository(dbConnectionManager(),
                new CursorToListStringConverter(),
                new CursorToTourSimpleDataConverter(),
                new CursorToListAssetConverter(),
                new CursorToListPoiMetadataConverter(),
                new CursorToListSimplePoiConverter(),
                new CursorToGeoDataConverter(),
                new CursorToListRelationConverter(),
                new CursorToArtworkDataConverter(),
                new CursorToPersonDataConverter(),
                new CursorToDurationDataConverter(),
                new CursorToTextDataConverter());

        // The beacon converter is wrapped in the generic list converter, and the repository
        // receives that wrapper.
        nodeRepository = new ToursqlNodeRepository(dbConnectionManager(),
                new CursorToListStringConverter(),
                new CursorToListNodeDataConverter(),
                new CursorToListRelationConverter(),
                new CursorToGeoDataConverter(),
                new CursorToBooleanConverter(),
                new CursorToListConverter<>(new CursorToBeaconConverter()));

        assetRepository = new ToursqlAssetRepository(dbConnectionManager(),
                new CursorToListAssetConverter());

        // Each repository gets its own converter instances, so none is shared between them.
        aspectRepository = new ToursqlAspectRepository(dbConnectionManager(),
                new CursorToArtworkDataConverter(),
                new CursorToPersonDataConverter(),
                new CursorToDurationDataConverter(),
                new CursorToTextDataConverter(),
                new CursorToSoundLocalisationConverter());
    }

    /**
     * Not cached: each call returns a new resolver with a new ratio converter.
     */
    public static MetadataResolver metadataResolver() {
        return new DefaultMetadataResolver(new AssetFileToRatioConverter());
    }

    public static NodeRepository nodeRepository() {
        return nodeRepository;
    }

    /**
     * Still built in `initialize` and passed to both toursql managers in `toursqlManager()`.
     */
    @Deprecated
    public static DbReadableTourRepository readableTourRepository() {
        return readableTourRepository;
    }

    public static AssetFileResolver streamableAssetFileResolver() {
        return streamableAssetFileResolver;
    }

    /**
     * Fails fast with an unchecked exception carrying the given message, so a missing required
     * setting stops `initialize` before any field is assigned.
     */
    private static void throwIfNull(final Object o, final String message) {
        if (o == null) {
            throw new RuntimeException(message);
        }
    }

    public static ExecutorService toursqlExecutorService() {
        return toursqlExecutorService;
    }

    /**
     * Builds a composite of two managers on each call. They share the request provider, tour
     * repository, metadata repository and file resolver, and differ only in the relative-assets
     * resolver and the `Usage` tag.
     */
    public static ToursqlManager toursqlManager() {
        // `baseUrl.get()` is read once here and shared by both managers below.
        final DefaultDbRequestProvider defaultDbRequestProvider = new DefaultDbRequestProvider(baseUrl.get(), okHttpClient, downloadableAssetFileResolver);

        // The `GLOBAL` manager gets the unfiltered relative-assets resolver from the
        // configuration.
        final DefaultToursqlManager globalToursqlManager = new DefaultToursqlManager(
                CalvazaData.dbInfoProvider(),
                defaultDbRequestProvider,
                readableTourRepository,
                relativeAssetsResolver,
                assetMetadataRepository,
                downloadableAssetFileResolver,
                Usage.GLOBAL);

        // Wraps the configured resolver with a predicate that queries the shared connection
        // manager and reads the result as a boolean. By its wiring, this keeps the relative assets
        // that the predicate accepts.
        final RelativeAssetsResolver filteredRelativeResolver
                = new FilteringRelativeAssetsResolver(
                relativeAssetsResolver,
                new IsAssetUsedAsMapPredicate(CalvazaData.dbConnectionManager(), new CursorToBooleanConverter()));

        // The `MAP` manager is identical to the global one apart from the filtered resolver and
        // its usage tag.
        final DefaultToursqlManager mapToursqlManager = new DefaultToursqlManager(
                CalvazaData.dbInfoProvider(),
                defaultDbRequestProvider,
                readableTourRepository,
                filteredRelativeResolver,
                assetMetadataRepository,
                downloadableAssetFileResolver,
                Usage.MAP);

        return CompositeToursqlManager.compositeToursqlManager(
                globalToursqlManager,
                mapToursqlManager);
    }

    /**
     * Fluent builder passed to `initialize`. Every `with` setter stores its argument and returns
     * the same instance, so calls can be chained.
     */
    public static class Configuration {
        private final Context context;
        /**
         * Created when the configuration is constructed, even if `withOkHttpClient` later replaces
         * it.
         */
        private OkHttpClient okHttpClient = new OkHttpClient();
        private Provider<File> toursqlFile;
        private Provider<File> tourAssetFolder;
        private Provider<String> baseUrl;
        private RelativeAssetsResolver relativeAssetsResolver;
        /**
         * The default single-thread executor runs submitted toursql work one task at a time, in
         * submission order.
         */
        private ExecutorService toursqlExecutorService = Executors.newSingleThreadExecutor();

        public Configuration(final Context context) {
            // Only the application context is kept, because it ends up in a static field of
            // CalvazaData that lives as long as the process.
            this.context = context.getApplicationContext();
        }

        /**
         * Required by `initialize`, like the toursql file, asset folder and relative-assets
         * resolver setters; a null here makes `initialize` throw.
         */
        public Configuration withBaseUrl(final Provider<String> baseUrl) {
            this.baseUrl = baseUrl;

            return this;
        }

        public Configuration withOkHttpClient(final OkHttpClient okHttpClient) {
            this.okHttpClient = okHttpClient;

            return this;
        }

        public Configuration withRelativeAssetsResolver(final RelativeAssetsResolver relativeAssetsResolver) {
            this.relativeAssetsResolver = relativeAssetsResolver;

            return this;
        }

        public Configuration withTourAssetFolder(final Provider<File> tourAssetFolder) {
            this.tourAssetFolder = tourAssetFolder;

            return this;
        }

        /**
         * Optional: replaces the default single-thread executor. The chosen executor is handed to
         * the connection manager only if that manager has not been created yet.
         */
        public Configuration withToursqlExecutorService(final ExecutorService toursqlExecutorService) {
            this.toursqlExecutorService = toursqlExecutorService;

            return this;
        }

        public Configuration withToursqlFile(final Provider<File> toursqlFile) {
            this.toursqlFile = toursqlFile;

            return this;
        }
    }
}
