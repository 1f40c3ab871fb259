package io.calvaza.android.manifest.rx;

import java.io.File;

import rx.functions.Func0;

import org.apache.commons.io.FileUtils;

import rx.Completable;

public class DeleteFilesCompletable {

    /**
     * Deletes each file in order when subscribed; an empty argument list completes at once.
     */
    public static Completable deleteFiles(final File... files) {
        return Completable.defer(new Func0() {
            @Override
            public Completable call() {
                for (File file : files) {
                    // Files are deleted one by one; a file that can't be deleted is left in place.
                    FileUtils.deleteQuietly(file);
                }
                return Completable.complete();
            }
        });
    }
}
