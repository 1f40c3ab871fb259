/*
 * Builds lazy RxJava Completables that, on subscription, copy bundled Android assets into local
 * files or folders, or download a URL with OkHttp into a file. Every body runs inside
 * Completable.defer, so providers are resolved and the I/O is repeated on each subscription.
 * IOExceptions come back as Completable.error instead of being thrown, and the "Missing" variants
 * copy only when the target does not exist yet.
 */
package io.calvaza.android.manifest.injectors;

import android.content.res.AssetManager;

import io.calvaza.android.common.Provider;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import rx.functions.Func0;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import rx.Completable;

public class RxCompletableInjectors {

    /**
     * Overwrites the provider's file on every subscription; Commons IO creates any missing parent
     * folders.
     */
    public static Completable extractFileFromAssetCompletable(final Provider<File> fileProvider, final String assetFileName, final AssetManager assetManager) {
        return Completable.defer(new Func0() {
            @Override
            public Completable call() {
                File file = fileProvider.get();
                try {
                    FileUtils.copyInputStreamToFile(assetManager.open(assetFileName), file);
                } catch (IOException e) {
                    return Completable.error(e);
                }
                return Completable.complete();
            }
        });
    }

    /**
     * Starts the walk with an empty relative path so files land directly under the provided
     * folder.
     */
    public static Completable extractFolderFromAssetCompletable(final Provider<File> folderProvider, final String assetFolderName, final AssetManager assetManager) {
        return Completable.defer(new Func0() {
            @Override
            public Completable call() {
                File folder = folderProvider.get();
                try {
                    extractFromAsset(assetManager, assetFolderName, "", folder);
                } catch (IOException e) {
                    return Completable.error(e);
                }
                return Completable.complete();
            }
        });
    }

    /**
     * Walks assets depth first: a path whose list() is empty is copied as a file, and anything
     * else is recursed into. For folder "cfg" holding "a.json", the call recurses with
     * "cfg/a.json" and "a.json/", and File drops the trailing slash, giving
     * rootOutputFolder/a.json. An empty asset folder also lists nothing, so it is opened as a file
     * and that fails with IOException.
     */
    private static void extractFromAsset(AssetManager assetManager, String pathFromAsset, String relativeParent, File rootOutputFolder) throws IOException {
        String[] subpaths = assetManager.list(pathFromAsset);
        if (subpaths.length == 0) {
            File output = new File(rootOutputFolder, relativeParent);
            FileUtils.copyInputStreamToFile(assetManager.open(pathFromAsset), output);
        } else {
            for (String subpath : subpaths) {
                extractFromAsset(assetManager, pathFromAsset + "/" + subpath, relativeParent + subpath + "/", rootOutputFolder);
            }
        }

    }

    /**
     * Only existence is checked, so an existing file is never overwritten, even an outdated one.
     */
    public static Completable extractMissingFileFromAssetCompletable(final Provider<File> fileProvider, final String assetFileName, final AssetManager assetManager) {
        return Completable.defer(new Func0() {
            @Override
            public Completable call() {
                File file = fileProvider.get();
                if (!file.exists()) {
                    try {
                        FileUtils.copyInputStreamToFile(assetManager.open(assetFileName), file);
                    } catch (IOException e) {
                        return Completable.error(e);
                    }
                }
                return Completable.complete();
            }
        });
    }

    public static Completable extractMissingFolderFromAssetCompletable(final Provider<File> folderProvider, final String assetFolderName, final AssetManager resources) {
        return Completable.defer(new Func0() {
            @Override
            public Completable call() {
                File folder = folderProvider.get();
                // Extraction is skipped when the folder exists at all, even if it holds only part
                // of the assets.
                if (!folder.exists()) {

                    try {
                        extractFromAsset(resources, assetFolderName, "", folder);
                    } catch (IOException e) {
                        return Completable.error(e);
                    }
                }
                return Completable.complete();
            }
        });
    }

    public static Completable fileReplacerCompletable(final OkHttpClient okhttp, final String url, final File file) {
        return Completable.defer(new Func0() {
            @Override
            public Completable call() {
                try {
                    Response response = okhttp.newCall(new Request.Builder()
                            .url(url).build()).execute();

                    if (response.isSuccessful()) {
                        // The body is written to a sibling temporary file first, so a failed copy
                        // leaves the old file in place.
                        File tmp = new File(file.getPath() + ".tmp");
                        try {
                            // The explicit close() lets a failed flush surface as IOException;
                            // closeQuietly covers the paths that never reach it.
                            OutputStream out = FileUtils.openOutputStream(tmp, false);
                            try {
                                IOUtils.copy(response.body().byteStream(), out);
                                out.close();
                            } finally {
                                IOUtils.closeQuietly(out);
                            }
                        } catch (IOException e) {
                            // The partial temp file is removed and the exception goes on to the
                            // outer catch, where it becomes Completable.error.
                            FileUtils.deleteQuietly(tmp);
                            throw e;
                        } finally {
                            response.body().close();
                        }
                        // moveFile will not overwrite an existing target, so the old file is
                        // deleted first; a failed move also ends as Completable.error.
                        FileUtils.deleteQuietly(file);
                        FileUtils.moveFile(tmp, file);
                        return Completable.complete();
                    } else {
                        // For example a 404 reply gives "cannot update file from server. got 404
                        // Not Found".
                        return Completable.error(new IOException("cannot update file from server. got " + response.code() + " " + response.message()));
                    }
                } catch (IOException ioe) {
                    return Completable.error(ioe);
                }
            }
        });
    }

    /**
     * Unlike fileReplacerCompletable, this writes straight into the target with no temporary file.
     * fileProvider.get() is called twice, once to delete and once to open, so both calls must name
     * the same file.
     */
    public static Completable fileUpdaterCompletable(final OkHttpClient okhttp, final String url, final Provider<File> fileProvider) {
        return Completable.defer(new Func0() {
            @Override
            public Completable call() {
                try {
                    Response response = okhttp.newCall(new Request.Builder()
                            .url(url).build()).execute();

                    if (response.isSuccessful()) {
                        FileUtils.deleteQuietly(fileProvider.get());
                        try {
                            // openOutputStream creates missing parent folders and truncates, as
                            // append is false.
                            OutputStream out = FileUtils.openOutputStream(fileProvider.get(), false);
                            try {
                                IOUtils.copy(response.body().byteStream(), out);
                                out.close();
                            } finally {
                                IOUtils.closeQuietly(out);
                            }
                        } finally {
                            response.body().close();
                        }
                        return Completable.complete();
                    } else {
                        return Completable.error(new IOException("cannot update file from server. got " + response.code() + " " + response.message()));
                    }
                } catch (IOException ioe) {
                    return Completable.error(ioe);
                }
            }
        });
    }
}
