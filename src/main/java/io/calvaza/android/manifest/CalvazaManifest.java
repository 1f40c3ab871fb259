package io.calvaza.android.manifest;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.Provider;
import io.calvaza.android.manifest.constants.ManifestUpdatingStep;
import io.calvaza.android.manifest.converters.FileToMd5Converter;
import io.calvaza.android.manifest.converters.JsonToAssetDefinitionConverter;
import io.calvaza.android.manifest.converters.UseToTargetIdsConverter;
import io.calvaza.android.manifest.models.SettingAsset;
import io.calvaza.android.manifest.rx.ReplaceDirectoryAction;
import io.calvaza.android.manifest.rx.ReplaceFileAction;
import io.calvaza.android.manifest.upgrades.UpgradeListener;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import okhttp3.OkHttpClient;

import rx.Completable;
import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

import static io.calvaza.android.manifest.constants.ManifestUpdatingStep.ASSET_DEFINITION;
import static io.calvaza.android.manifest.constants.ManifestUpdatingStep.INIT_ASSET_DEFINITION;
import static io.calvaza.android.manifest.constants.ManifestUpdatingStep.INIT_INVENTORY_ASSETS;
import static io.calvaza.android.manifest.constants.ManifestUpdatingStep.INIT_MANIFEST;
import static io.calvaza.android.manifest.constants.ManifestUpdatingStep.INIT_SETTINGS;
import static io.calvaza.android.manifest.constants.ManifestUpdatingStep.INIT_SETTINGS_FROM_ASSET;
import static io.calvaza.android.manifest.constants.ManifestUpdatingStep.INIT_TOURSQL;
import static io.calvaza.android.manifest.constants.ManifestUpdatingStep.MANIFEST;
import static io.calvaza.android.manifest.constants.ManifestUpdatingStep.SETTINGS;
import static io.calvaza.android.manifest.constants.ManifestUpdatingStep.SETTINGS_ASSETS;
import static io.calvaza.android.manifest.constants.ManifestUpdatingStep.TOURSQL;
import static io.calvaza.android.manifest.injectors.ProviderInjectors.directProvider;
import static io.calvaza.android.manifest.injectors.ProviderInjectors.folderProvider;
import static io.calvaza.android.manifest.injectors.ProviderInjectors.tempFileProvider;
import static io.calvaza.android.manifest.injectors.RxCompletableInjectors.extractFileFromAssetCompletable;
import static io.calvaza.android.manifest.injectors.RxCompletableInjectors.extractFolderFromAssetCompletable;
import static io.calvaza.android.manifest.injectors.RxCompletableInjectors.extractMissingFileFromAssetCompletable;
import static io.calvaza.android.manifest.injectors.RxCompletableInjectors.extractMissingFolderFromAssetCompletable;
import static io.calvaza.android.manifest.injectors.RxCompletableInjectors.fileReplacerCompletable;
import static io.calvaza.android.manifest.injectors.RxCompletableInjectors.fileUpdaterCompletable;
import static io.calvaza.android.manifest.rx.CompositeAction.compositeAction;
import static io.calvaza.android.manifest.rx.DeleteFilesCompletable.deleteFiles;
import static io.calvaza.android.manifest.rx.NotifyingAppUpgradeCompletable.notifyingAppUpgrade;

/**
 * This class initializes, injects and exposes the updater {@link Observable}
 * dedicated to a calvaza tour.
 * Build it by invoking {@link #initialize(Context)} or {@link #initialize(Configuration)}.
 * At the end of the flow, the newly downloaded files replace the current ones.
 * <p>
 * Also exposes the values of the manifest through {@link CalvazaManifestExtractor}.
 * The manifest is renewed when configured with {@link Configuration#withManifestUpdate(Provider)}.
 */
public class CalvazaManifest {

    private static Provider<File> assetDefinitionProvider;
    private static Provider<File> assetDefinitionTempFileProvider;
    private static CalvazaManifestExtractor manifestExtractor;
    private static Provider<File> manifestProvider;
    private static Provider<File> manifestTempFileProvider;
    private static Provider<String> manifestUrlProvider;
    private static Observable updater;
    private static Provider<File> inventoryAssetTempFolderProvider;
    private static Provider<File> settingsTempFileProvider;
    private static Provider<File> settingsFileProvider;
    private static Provider<File> settingsAssetFolderProvider;
    private static Provider<File> settingsAssetTempFolderProvider;
    private static Provider<File> toursqlProvider;
    private static Provider<File> toursqlTempFileProvider;
    private static Provider<File> inventoryAssetFolderProvider;
    private static CalvazaSettingsInspector settingsInspector;
    private static CalvazaAssetInspector assetInspector;

    /**
     * Copies assets.json from the bundled assets only when the target file is missing, so a copy
     * downloaded earlier is never overwritten.
     */
    private static Observable initAssetDefinitionStep(final Configuration configuration) {
        if (configuration.updaterSteps.contains(INIT_ASSET_DEFINITION)) {
            Completable asset = extractMissingFileFromAssetCompletable(
                    assetDefinitionProvider,
                    configuration.assetBaseFolder + "/assets.json",
                    configuration.assetManager);
            return Observable.concat(Observable.just(INIT_ASSET_DEFINITION), asset.toObservable());

        }
        return Observable.empty();
    }

    /**
     * Copies the bundled inventory-assets folder into assets/inventory only when it is missing
     * locally.
     */
    private static Observable initInventoryAssetsStep(final Configuration configuration) {
        if (configuration.updaterSteps.contains(INIT_INVENTORY_ASSETS)) {
            Completable asset = extractMissingFolderFromAssetCompletable(
                    inventoryAssetFolderProvider,
                    configuration.assetBaseFolder + "/inventory-assets",
                    configuration.assetManager);
            return Observable.concat(Observable.just(INIT_INVENTORY_ASSETS), asset.toObservable());
        }
        return Observable.empty();
    }


    /**
     * This step runs on every call and does not check updaterSteps. It always copies the bundled
     * manifest over the local one, using the staging file when useStagingManifest is set.
     */
    private static Observable initManifestStep(final Configuration configuration) {
        final String initialManifest = configuration.assetBaseFolder +
                (configuration.useStagingManifest ? "/manifest.staging.json" : "/manifest.json");
        final Completable extracted =
                extractFileFromAssetCompletable(manifestProvider,
                        initialManifest,
                        configuration.assetManager);
        // Once the copy finishes, the extractor is refreshed, so the update steps later in the
        // chain see the URLs from the bundled manifest.
        final Completable completable = extracted.doOnCompleted(new Action0() {
            @Override
            public void call() {
                manifestExtractor.refresh();
            }
        });
        return Observable.concat(Observable.just(INIT_MANIFEST), completable.toObservable());
    }

    /**
     * Unlike initSettingsStep, this one always overwrites settings.json and the settings assets
     * folder with the bundled copies. Its stream is tagged INIT_SETTINGS even though the step it
     * checks is INIT_SETTINGS_FROM_ASSET.
     */
    private static Observable initSettingsFromAssetStep(final Configuration configuration) {
        if (configuration.updaterSteps.contains(INIT_SETTINGS_FROM_ASSET)) {
            //settings and settings Asset here
            Completable asset = extractFileFromAssetCompletable(settingsFileProvider, configuration.assetBaseFolder + "/settings.json", configuration.assetManager)
                    .andThen(extractFolderFromAssetCompletable(settingsAssetFolderProvider,
                            configuration.assetBaseFolder + "/settings-assets", configuration.assetManager)
                    );
            return Observable.concat(Observable.just(INIT_SETTINGS), asset.toObservable());
        }
        return Observable.empty();
    }

    /**
     * Copies settings.json and the settings assets only when they are missing, so settings
     * downloaded earlier are kept.
     */
    private static Observable initSettingsStep(final Configuration configuration) {
        if (configuration.updaterSteps.contains(INIT_SETTINGS)) {
            //settings and settings Asset here
            Completable asset = extractMissingFileFromAssetCompletable(settingsFileProvider, configuration.assetBaseFolder + "/settings.json", configuration.assetManager)
                    .andThen(extractMissingFolderFromAssetCompletable(settingsAssetFolderProvider,
                            configuration.assetBaseFolder + "/settings-assets", configuration.assetManager)
                    );
            return Observable.concat(Observable.just(INIT_SETTINGS), asset.toObservable());
        }
        return Observable.empty();
    }

    /**
     * Copies toursql.sqlite from the bundled assets only when the local file is missing.
     */
    private static Observable initToursqlStep(final Configuration configuration) {
        if (configuration.updaterSteps.contains(INIT_TOURSQL)) {
            Completable asset = extractMissingFileFromAssetCompletable(toursqlProvider,
                    configuration.assetBaseFolder + "/toursql.sqlite",
                    configuration.assetManager);
            return Observable.concat(Observable.just(INIT_TOURSQL), asset.toObservable());
        }
        return Observable.empty();
    }

    /**
     * Builds the {@link Observable} with a default
     * {@link Configuration}.
     *
     * @param context The context.
     */
    public static void initialize(Context context) {
        initialize(new Configuration(context));
    }

    /**
     * The step is deferred so that assetsDefinitionUrl() is read from the manifest only when this
     * step runs, after the manifest steps, and not while the chain is being built.
     */
    private static Observable updateAssetDefinitionStep(final Configuration configuration) {
        return Observable.defer(new Func0() {
            @Override
            public Observable call() {
                if (configuration.updaterSteps.contains(ASSET_DEFINITION)) {
                    Completable completable = fileUpdaterCompletable(configuration.okHttpClient,
                            manifestExtractor.assetsDefinitionUrl(),
                            assetDefinitionTempFileProvider);
                    return Observable.concat(Observable.just(ASSET_DEFINITION), completable.toObservable());
                }
                return Observable.empty();
            }
        });
    }

    /**
     * The step is deferred so that the URL provider is asked only when the step runs. The download
     * goes to the temp file, which is moved into place once it completes, and the extractor is
     * refreshed from it, so the later steps use the downloaded manifest's URLs.
     */
    private static Observable updateManifestStep(final Configuration configuration) {
        return Observable.defer(new Func0() {
            @Override
            public Observable call() {
                // The default configuration gives a URL provider that returns null, so this step
                // is only selected through withManifestUpdate, which supplies a real provider.
                if (configuration.updaterSteps.contains(MANIFEST)) {
                    Completable completable = fileUpdaterCompletable(configuration.okHttpClient,
                            manifestUrlProvider.get(), manifestTempFileProvider);
                    return Observable.concat(Observable.just(MANIFEST),
                            completable.toObservable()).doOnCompleted(new Action0() {
                        @Override
                        public void call() {
                            ReplaceFileAction.replaceIfExistAction(manifestTempFileProvider, manifestProvider).call();
                            manifestExtractor.refresh();
                        }
                    });
                }
                return Observable.empty();
            }
        });
    }

    /**
     * The step is deferred so that the out-of-date settings assets are worked out only after the
     * asset definition and settings.json have been refreshed by the steps that run before it.
     */
    private static Observable updateSettingAssetsStep(final Configuration configuration) {
        return Observable.defer(new Func0() {
            @Override
            public Observable call() {
                if (configuration.updaterSteps.contains(SETTINGS_ASSETS)) {
                    Observable assets = settingsInspector.outOfDateAssetIds();
                    Observable mapped = assets.map(new Func1() {
                        @Override
                        public Object call(Object o) {
                            return call((SettingAsset) o);
                        }

                        public Observable call(SettingAsset a) {
                            return fileReplacerCompletable(configuration.okHttpClient,
                                    a.getRemoteUrl(),
                                    a.getLocalFile()).toObservable();
                        }
                    });
                    // Each out-of-date asset becomes one replacer stream, and they are merged into
                    // a single completable. If the list is empty, the step completes at once.
                    Completable replacer = Completable.fromObservable(Observable.merge(mapped));
                    return Observable.concat(Observable.just(SETTINGS_ASSETS), replacer.toObservable());
                }

                return Observable.empty();
            }
        });
    }

    /**
     * The settings URL is read from the manifest only when this step runs, and the download goes
     * to the temp file.
     */
    private static Observable updateSettingsStep(final Configuration configuration) {
        return Observable.defer(new Func0() {
            @Override
            public Observable call() {
                if (configuration.updaterSteps.contains(SETTINGS)) {
                    Completable completable = fileUpdaterCompletable(configuration.okHttpClient,
                            manifestExtractor.settingsUrl(), settingsTempFileProvider);
                    return Observable.concat(Observable.just(SETTINGS),
                            completable.toObservable());
                } else {
                    return Observable.empty();
                }
            }
        });
    }

    /**
     * The toursql URL is read from the manifest only when this step runs. If the manifest has no
     * contents.toursql.path, the extractor throws.
     */
    private static Observable updateToursqlStep(final Configuration configuration) {
        return Observable.defer(new Func0() {
            @Override
            public Observable call() {
                if (configuration.updaterSteps.contains(TOURSQL)) {
                    Completable completable = fileUpdaterCompletable(configuration.okHttpClient,
                            manifestExtractor.toursqlUrl(), toursqlTempFileProvider);
                    return Observable.concat(Observable.just(TOURSQL),
                            completable.toObservable());
                } else {
                    return Observable.empty();
                }
            }
        });
    }

    /**
     * Builds the {@link Observable} with the given {@link Configuration}. It chains the
     * {@link ManifestUpdatingStep}s selected in the configuration (copy of bundled assets,
     * downloads, etc.), then replaces the current files with the downloaded ones
     * ({@link ReplaceFileAction}, {@link ReplaceDirectoryAction}).
     * <p>
     * The {@link #getUpdater()} instance is rebuilt each time this method is called.
     */
    public static void initialize(Configuration configuration) {
        CalvazaManifest.manifestUrlProvider = configuration.manifestUrlProvider;
        System.out.println("Initialising calvaza manifest 2.3.1JAN");
        // Every provider sits under configuration.baseFolderProvider. The temp provider beside
        // each one holds its download, so a step that fails part way leaves the live file as it
        // was.
        manifestProvider = folderProvider(configuration.baseFolderProvider, "manifest.json");
        manifestTempFileProvider = tempFileProvider(manifestProvider);
        settingsFileProvider = folderProvider(configuration.baseFolderProvider, "settings.json");
        settingsTempFileProvider = tempFileProvider(settingsFileProvider);

        settingsAssetFolderProvider = folderProvider(configuration.baseFolderProvider, "assets/settings");
        settingsAssetTempFolderProvider = tempFileProvider(settingsAssetFolderProvider);
        inventoryAssetFolderProvider = folderProvider(configuration.baseFolderProvider, "assets/inventory");
        inventoryAssetTempFolderProvider = tempFileProvider(inventoryAssetFolderProvider);

        toursqlProvider = folderProvider(configuration.baseFolderProvider, "toursql.sqlite");
        toursqlTempFileProvider = tempFileProvider(toursqlProvider);

        assetDefinitionProvider = folderProvider(configuration.baseFolderProvider, "assets.json");
        assetDefinitionTempFileProvider = tempFileProvider(assetDefinitionProvider);

        // The extractor reads manifestProvider now, but the steps that come later run refresh()
        // again once the bundled manifest or the downloaded one has been written.
        manifestExtractor = new CalvazaManifestExtractor(manifestProvider);

        assetInspector = new CalvazaAssetInspector(
                assetDefinitionProvider,
                assetDefinitionTempFileProvider,
                new JsonToAssetDefinitionConverter(manifestExtractor, new UseToTargetIdsConverter()));

        settingsInspector = new CalvazaSettingsInspector(
                assetInspector,
                settingsFileProvider,
                settingsTempFileProvider,
                settingsAssetFolderProvider,
                settingsAssetTempFolderProvider,
                new FileToMd5Converter(),
                configuration.assetIdToFilenameConverter

        );

        // Temp files and folders from an earlier run are deleted before any step runs. Without
        // that, the replace actions at the end could promote a stale download as if it were new.
        Completable deleteAllFile =
                deleteFiles(manifestTempFileProvider.get(),
                        settingsTempFileProvider.get(),
                        toursqlTempFileProvider.get(),
                        assetDefinitionTempFileProvider.get(),
                        settingsAssetTempFolderProvider.get(),
                        inventoryAssetTempFolderProvider.get()
                ).andThen(
                        notifyingAppUpgrade(
                                configuration.appVersionProvider,
                                configuration.preferences,
                                configuration.upgradeListener)
                );

        // Cleanup and manifest initialisation first, then every step in sequence.
        final Observable manifestStep = initManifestStep(configuration);
        // A step that is not selected in updaterSteps adds an empty stream here, so it is skipped
        // and does not break the chain.
        final Observable initialisations =
                Observable.concat(Observable.concat(Observable.concat(Observable.concat(Observable.concat(Observable.concat(Observable.concat(Observable.concat(Observable.concat(Observable.concat(
                        Observable.concat(deleteAllFile.toObservable(), manifestStep),
                        initToursqlStep(configuration)),
                        initAssetDefinitionStep(configuration)),
                        initSettingsStep(configuration)),
                        initSettingsFromAssetStep(configuration)),
                        initInventoryAssetsStep(configuration)),
                        updateManifestStep(configuration)),
                        updateToursqlStep(configuration)),
                        updateAssetDefinitionStep(configuration)),
                        updateSettingsStep(configuration)),
                        updateSettingAssetsStep(configuration));


        // This handler only prints the error message, and it does not rethrow.
        Action1<Throwable> errorHandler = new Action1<Throwable>() {
            @Override
            public void call(Throwable page) {
                System.out.println("An Error Occured "+ page.getMessage());
            }
        };

        // The replace actions run only after the whole chain has finished. Each one swaps a temp
        // file or folder into place, and only if that temp exists, so a step that did not run
        // leaves its target as it was.
        CalvazaManifest.updater = initialisations
                .doOnError(errorHandler)
                .doOnCompleted(compositeAction(
                        ReplaceFileAction.replaceIfExistAction(manifestTempFileProvider, manifestProvider),
                        ReplaceFileAction.replaceIfExistAction(settingsTempFileProvider, settingsFileProvider),
                        ReplaceFileAction.replaceIfExistAction(toursqlTempFileProvider, toursqlProvider),
                        ReplaceFileAction.replaceIfExistAction(assetDefinitionTempFileProvider, assetDefinitionProvider),
                        ReplaceDirectoryAction.replaceIfExistAction(settingsAssetTempFolderProvider, settingsAssetFolderProvider),
                        ReplaceDirectoryAction.replaceIfExistAction(inventoryAssetTempFolderProvider, inventoryAssetFolderProvider)));
    }

    public static Provider<File> getAssetDefinitionProvider() {
        return assetDefinitionProvider;
    }

    public static CalvazaAssetInspector getAssetInspector() {
        return assetInspector;
    }

    public static Provider<File> getInventoryAssetFolderProvider() {
        return inventoryAssetFolderProvider;
    }

    public static CalvazaManifestExtractor getManifestExtractor() {
        return manifestExtractor;
    }

    public static Provider<File> getManifestFileProvider() {
        return manifestProvider;
    }

    public static Provider<File> getSettingsAssetFolderProvider() {
        return settingsAssetFolderProvider;
    }

    public static Provider<File> getSettingsFileProvider() {
        return settingsFileProvider;
    }

    public static Provider<File> getToursqlFileProvider() {
        return toursqlProvider;
    }

    /**
     * Get the instance of {@link Observable} that is resulting
     * of the last {@link #initialize(Configuration)} execution.
     * It is rebuilt every time initialize is called.
     */
    public static Observable getUpdater() {
        return updater;
    }

    public static class Configuration {

        //extracted assets
        String assetBaseFolder;
        AssetManager assetManager;
        UpgradeListener upgradeListener;
        Provider<File> baseFolderProvider;
        SharedPreferences preferences;
        Set<ManifestUpdatingStep> updaterSteps;
        Converter<String, String> assetIdToFilenameConverter;
        OkHttpClient okHttpClient;
        Provider<Integer> appVersionProvider;
        Provider<String> manifestUrlProvider;
        boolean useStagingManifest;

        /**
         * Default configuration: bundled assets are read from 'calvaza-ui' and files are saved
         * in the 'calvaza-ui' folder of the app files directory. Only the manifest is initialised.
         */
        public Configuration(Context context) {
            // The set starts empty, so only the steps added through the with* methods run,
            // together with the manifest init step, which always runs.
            this.updaterSteps = new HashSet<ManifestUpdatingStep>();
            this.manifestUrlProvider = directProvider(null);

            this.upgradeListener = UpgradeListener.NO_OP;

            // Converts asset ids to file names. For example "a:b:c" becomes "a-b-c", and a null id
            // gives null.
            this.assetIdToFilenameConverter = new Converter<String, String>() {
                @Override
                public String convert(String s) {
                    if (s == null) return null;
                    return s.replace(":", "-");
                }
            };
            this.okHttpClient = new OkHttpClient.Builder().build();
            this.preferences = context.getSharedPreferences("manifest", Context.MODE_PRIVATE);
            this.assetManager = context.getApplicationContext().getAssets();
            this.assetBaseFolder = "calvaza-ui";
            // The local files are stored under filesDir/<assetBaseFolder>, worked out once here. A
            // later call to withAssetBaseFolder changes only where the bundled assets are read
            // from, not this folder.
            this.baseFolderProvider = directProvider(new File(context.getFilesDir(), this.assetBaseFolder));
            int versionCode;
            try {
                PackageManager m = context.getPackageManager();
                String s = context.getPackageName();
                PackageInfo p = m.getPackageInfo(s, 0);
                versionCode = p.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                // When the package cannot be found, version 0 is given to notifyingAppUpgrade.
                versionCode = 0;
            }
            this.appVersionProvider = directProvider(versionCode);

        }

        /**
         * Override the folder of the bundled assets.
         */
        public Configuration withAssetBaseFolder(String assetBaseFolder) {
            this.assetBaseFolder = assetBaseFolder;
            return this;
        }

        /**
         * If invoked this step will add to the {@link Observable} the following files as copy of those
         * shipped in the bundled assets folder only if they are missing in their final location :
         * - assets.json
         */
        public Configuration withAssetDefinitionInitialisation() {
            this.updaterSteps.add(INIT_ASSET_DEFINITION);
            return this;
        }

        /**
         * This Method includes {@link #withAssetDefinitionInitialisation()} and adds an action to download it and save
         * it to {@link Provider} {@link CalvazaManifest#getAssetDefinitionProvider()}
         */
        public Configuration withAssetDefinitionUpdate() {
            // The download needs a local assets.json as a fallback, so the init step is added
            // together with it.
            this.updaterSteps.add(INIT_ASSET_DEFINITION);
            this.updaterSteps.add(ASSET_DEFINITION);
            return this;
        }

        /**
         * Convert assetId to filename.
         * The default replaces ':' with '-'.
         */
        public Configuration withAssetIdToFilenameConverter(Converter<String, String> assetIdToFilenameConverter) {
            this.assetIdToFilenameConverter = assetIdToFilenameConverter;
            return this;
        }

        /**
         * Set directory used to save 'manifest.json', 'assets.json', etc
         */
        public Configuration withBaseFolderProvider(Provider<File> baseFolderProvider) {
            this.baseFolderProvider = baseFolderProvider;
            return this;
        }

        /**
         * If invoked it will include to {@link CalvazaManifest#getUpdater()} action the initialization from
         * bundled assets of following folder if they are not already existing in their final location
         * :
         * - assets/inventory
         */
        public Configuration withInventoryAssetsInitialisation() {
            this.updaterSteps.add(INIT_INVENTORY_ASSETS);
            return this;
        }

        /**
         * If invoked it will include to {@link CalvazaManifest#getUpdater()} action the renewing and saving to {@link Configuration#baseFolderProvider}
         * of the following file :
         * - manifest.json
         * <p>
         * As part of {@link CalvazaManifest#initialize(Configuration)} flow you can access the updated value of the
         * {@link CalvazaManifest#getManifestFileProvider()} and {@link CalvazaManifest#getManifestExtractor()}.
         *
         * @param manifestUrlProvider The provider of the url used to download the manifest.
         */
        public Configuration withManifestUpdate(Provider<String> manifestUrlProvider) {
            this.manifestUrlProvider = manifestUrlProvider;
            this.updaterSteps.add(MANIFEST);
            return this;
        }

        public Configuration withOkHttpClient(OkHttpClient okHttpClient) {
            this.okHttpClient = okHttpClient;
            return this;
        }

        /**
         * If invoked it will include to {@link CalvazaManifest#getUpdater()} action the copy from the bundled assets
         * to {@link Configuration#baseFolderProvider} of the following files :
         * - settings.json
         * - settings assets
         */
        public Configuration withSettingsInitialisation() {
            System.out.println("Initialisation des settings without update");
            this.updaterSteps.add(INIT_SETTINGS_FROM_ASSET);
            return this;
        }

        /**
         * If invoked it will include to {@link CalvazaManifest#getUpdater()} action the copy of the bundled
         * settings when missing, then the renewing and saving to {@link Configuration#baseFolderProvider}
         * of the assets definition, settings.json and the out of date settings assets.
         */
        public Configuration withSettingsUpdate() {
            System.out.println("Initialisation des settings update");
            // The settings steps depend on the asset definition, so both its init step and its
            // update step are added too.
            this.updaterSteps.add(INIT_SETTINGS);
            this.updaterSteps.add(INIT_ASSET_DEFINITION);
            this.updaterSteps.add(ASSET_DEFINITION);
            this.updaterSteps.add(SETTINGS);
            this.updaterSteps.add(SETTINGS_ASSETS);
            return this;
        }

        public Configuration withStagingManifest(boolean useStagingManifest) {
            this.useStagingManifest = useStagingManifest;
            return this;
        }

        /**
         * If invoked it will include to {@link CalvazaManifest#getUpdater()} action the copy from the bundled
         * assets of the following file if it is missing in its final location :
         * - toursql.sqlite
         */
        public Configuration withToursqlInitialisation() {
            this.updaterSteps.add(INIT_TOURSQL);
            return this;
        }

        /**
         * Includes {@link #withToursqlInitialisation()} and adds the download of toursql.sqlite
         * from the url given by the manifest.
         */
        public Configuration withToursqlUpdate() {
            // The init step is added so that a local toursql.sqlite exists even when the download
            // does not run.
            this.updaterSteps.add(INIT_TOURSQL);
            this.updaterSteps.add(TOURSQL);
            return this;
        }

        public Configuration withUpgradeListener(UpgradeListener upgradeListener) {
            this.upgradeListener = upgradeListener;
            return this;
        }
    }


}
