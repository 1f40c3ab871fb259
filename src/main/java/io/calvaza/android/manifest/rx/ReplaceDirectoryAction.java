/*
 * Builds an Action0 that copies a source directory into a destination and then deletes the source,
 * doing nothing when the source is null or absent.
 */
package io.calvaza.android.manifest.rx;

import io.calvaza.android.common.Provider;

import java.io.File;
import java.io.IOException;

import rx.functions.Action0;

import org.apache.commons.io.FileUtils;

public class ReplaceDirectoryAction {
    public static Action0 replaceIfExistAction(final Provider<File> srcDirectoryProvider, final Provider<File> destDirectoryProvider) {
        return new Action0() {
            @Override
            public void call() {
                File srcDirectory = srcDirectoryProvider.get();
                File destDirectory = destDirectoryProvider.get();
                if (srcDirectory != null && srcDirectory.exists()) {
                    try {
                        // copyDirectory merges into an existing destination, with source files
                        // overwriting same-named ones; the source is deleted only after the copy
                        // succeeds.
                        FileUtils.copyDirectory(srcDirectory, destDirectory);
                        FileUtils.deleteQuietly(srcDirectory);
                    } catch (IOException e) {
                        throw new RuntimeException("unable to move directory " + srcDirectory + " to " + destDirectory);
                    }
                }
            }
        };
    }

}
