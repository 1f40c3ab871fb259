/*
 * Assembles a new configuration on each call. It supplies the application context, the system
 * OkHttp client and the staging-manifest preference, which defaults to false. It also supplies the
 * provider the manifest URL is renewed from, the update steps and an upgrade listener given the
 * tour base folder provider. A build flag decides whether the settings are updated or only
 * initialised.
 */
package io.calvaza.app.injectors;

import io.calvaza.android.common.Provider;
import io.calvaza.android.manifest.CalvazaManifest;
import io.calvaza.android.manifest.upgrades.DeletingFilesUpgradeListener;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.BuildConfig;
import io.calvaza.app.injectors.network.OkHttpInjector;
import io.calvaza.app.mvp.repository.Preferences;

import java.io.File;
import java.util.Collections;

/**
 * The manifest module's set-up: the bundled files are copied on first start, then the manifest,
 * toursql, asset definition and (when synchronised) the settings are downloaded.
 */
public class ManifestConfigurationInjector {

    public static CalvazaManifest.Configuration calvazaManifestConfiguration() {
        CalvazaManifest.Configuration configuration =
                new CalvazaManifest.Configuration(ApplicationInjector.applicationContext())
                        .withOkHttpClient(OkHttpInjector.systemOkHttpClient())
                        .withStagingManifest(AndroidPreferencesInjector.preferences()
                                .getBoolean(Preferences.KEY_USE_STAGING_MANIFEST, false))
                        .withManifestUpdate(manifestUrlProvider())
                        .withToursqlUpdate()
                        .withAssetDefinitionUpdate()
                        .withInventoryAssetsInitialisation()
                        .withUpgradeListener(new DeletingFilesUpgradeListener(
                                Collections.<Provider<File>>singletonList(FolderInjector.tourBaseFolderProvider())));
        // With synchronisation disabled, withSettingsUpdate is never added, and the settings are
        // only initialised.
        return BuildConfig.ENABLE_SETTINGS_SYNCHRONIZATION
                ? configuration.withSettingsUpdate()
                : configuration.withSettingsInitialisation();
    }

    /**
     * The manifest is renewed from the base URL of the current one.
     */
    private static Provider<String> manifestUrlProvider() {
        // The URL is computed again at each get() from the extractor's base URL at that moment,
        // not captured when the provider is made.
        return new Provider<String>() {
            @Override
            public String get() {
                return CalvazaManifest.getManifestExtractor().appendToBaseUrl("manifest.json");
            }
        };
    }
}
