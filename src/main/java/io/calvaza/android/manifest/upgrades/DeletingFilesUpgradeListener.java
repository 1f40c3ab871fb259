/*
 * Deletes a fixed set of files whenever an upgrade is reported, ignoring both version numbers.
 * Each target is held as a Provider<File> whose get() runs only at upgrade time.
 */
package io.calvaza.android.manifest.upgrades;

import io.calvaza.android.common.Provider;
import io.calvaza.android.manifest.injectors.ProviderInjectors;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class DeletingFilesUpgradeListener implements UpgradeListener {

    private final List<Provider<File>> providers;

    /**
     * Wraps each File with ProviderInjectors.directProvider, so both factories produce the same
     * list-of-providers form.
     */
    public static UpgradeListener deletingFilesUpgradeListener(File... files) {
        List<Provider<File>> providers = new ArrayList<Provider<File>>();

        for (File file : files) {
            providers.add(ProviderInjectors.directProvider(file));
        }

        return new DeletingFilesUpgradeListener(providers);
    }

    public static UpgradeListener deletingFilesUpgradeListener(Provider<File>... providers) {
        // Arrays.asList gives a fixed-size list backed by the varargs array, and the constructor
        // stores that list reference as it is.
        return new DeletingFilesUpgradeListener(Arrays.asList(providers));
    }

    public DeletingFilesUpgradeListener(List<Provider<File>> providers) {
        this.providers = providers;
    }

    @Override
    public void onUpgrade(int previousVersion, int latestVersion) {
        // FileUtils.deleteQuietly never throws, so a missing file or a failed delete is skipped
        // and the loop moves on to the next provider.
        for (Provider<File> provider : providers) {
            FileUtils.deleteQuietly(provider.get());
        }
    }

}
