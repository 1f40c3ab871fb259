/*
 * Builds an Action0 that copies a source file over a destination and then deletes the source. A
 * null or absent source makes it do nothing apart from the printed line.
 */
package io.calvaza.android.manifest.rx;

import io.calvaza.android.common.Provider;

import java.io.File;
import java.io.IOException;

import rx.functions.Action0;

import org.apache.commons.io.FileUtils;

public class ReplaceFileAction {

    public static Action0 replaceIfExistAction(final Provider<File> srcFileProvider, final Provider<File> destFileProvider) {
        return new Action0() {
            @Override
            public void call() {
                System.out.println("Replace Settings Files");
                File srcFile = srcFileProvider.get();
                File destFile = destFileProvider.get();
                if (srcFile != null && srcFile.exists()) {
                    try {
                        // Deleting only after a successful copy keeps the source when copying
                        // fails; the IOException is rethrown unchecked because Action0.call cannot
                        // throw it.
                        FileUtils.copyFile(srcFile, destFile);
                        FileUtils.deleteQuietly(srcFile);
                    } catch (IOException e) {
                        throw new RuntimeException("unable to move file " + srcFile + " to " + destFile);
                    }
                }
            }
        };
    }
}
