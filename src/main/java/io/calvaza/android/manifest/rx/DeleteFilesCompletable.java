package io.calvaza.android.manifest.rx;

import java.io.File;

import functions.Func0;

import fileio.FileUtils;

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
                    // Files are handed to FileUtils.e one by one, so a failure there can leave
                    // earlier files deleted and later ones kept.
                    FileUtils.e(file);
                }
                return Completable.complete();
            }
        });
    }
}
