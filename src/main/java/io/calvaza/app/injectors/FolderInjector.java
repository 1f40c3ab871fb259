/*
 * Resolves the app's folders. The shared folder sits in the app's external files directory, and
 * the tour base folder is the "obj" subfolder of a base folder that a preference can override,
 * with the external files directory as its fallback. Tour assets come from the manifest's
 * inventory provider.
 */
package io.calvaza.app.injectors;

import io.calvaza.android.common.Provider;
import io.calvaza.android.manifest.CalvazaManifest;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.providers.system.PreferenceOverridingFolderProvider;

import java.io.File;

public class FolderInjector {

    private static Provider<File> baseFolderProvider() {
        return new PreferenceOverridingFolderProvider(AndroidPreferencesInjector.preferences(), externalFolder());
    }

    private static File externalFolder() {
        return ApplicationInjector.applicationContext().getExternalFilesDir(null);
    }

    public static File sharedFolder() {
        return new File(externalFolder(), "shared");
    }

    public static Provider<File> tourAssetFolder() {
        return CalvazaManifest.getInventoryAssetFolderProvider();
    }

    /**
     * Returns the provider's value at this moment; callers must call again to see a changed base
     * folder preference.
     */
    public static File tourBaseFolder() {
        return tourBaseFolderProvider().get();
    }

    /**
     * Returns a provider resolving the "obj" folder inside the current base folder on each call.
     */
    public static Provider<File> tourBaseFolderProvider() {
        return new Provider<File>() {
            @Override
            public File get() {
                return new File(baseFolderProvider().get(), "obj");
            }
        };
    }
}
