/*
 * Static factories for Provider<E> values: a fixed value, a named child folder under a root, and a
 * sibling of another provider's file with ".tmp" appended. The derived ones call their wrapped
 * provider on every get(), so they follow any change to what it returns.
 */
package io.calvaza.android.manifest.injectors;

import io.calvaza.android.common.Provider;

import java.io.File;

public class ProviderInjectors {

    public static <E> Provider<E> directProvider(final E object) {
        return new Provider<E>() {
            @Override
            public E get() {
                return object;
            }
        };
    }

    public static Provider<File> folderProvider(final Provider<File> rootFolderProvider, final String folderName) {
        return new Provider<File>() {
            @Override
            public File get() {
                return new File(rootFolderProvider.get(), folderName);
            }
        };
    }

    public static Provider<File> tempFileProvider(final Provider<File> fileProvider) {
        return new Provider<File>() {
            @Override
            public File get() {
                File file = fileProvider.get();
                if (file != null) {
                    // For a file at /a/b.json this yields /a/b.json.tmp; a null file gives null
                    // instead of throwing.
                    return new File(file.getAbsolutePath() + ".tmp");
                }
                return null;
            }
        };
    }
}
