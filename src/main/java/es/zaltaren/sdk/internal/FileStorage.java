/*
 * Maps route strings to files under one directory, reading them through a StreamProvider that must
 * be a FileStreamReader and writing them asynchronously with WriteTask on AsyncTask's shared
 * executor. setDirectory creates the directory when it is missing. Both read and write bail out
 * when the directory is not usable or no stream provider is set. Reads also report whether the
 * file is older than the configured cache age.
 */
package es.zaltaren.sdk.internal;

import android.os.AsyncTask;

import java.io.File;
import java.io.InputStream;

/**
 * A storage that reads and writes streams as files inside its directory.
 */
public class FileStorage implements Storage {

    public File directory;
    public StreamProvider streamProvider;

    /**
     * Creates a new FileStorage instance, which will save all the files in its source directory
     *
     * @param sourceDirectory        The top-level directory this storage provider will use for reading
     * @param streamProvider A valid, non-null stream provider for Input and Output Streams
     */
    public FileStorage(File sourceDirectory, StreamProvider streamProvider) {
        this.streamProvider = streamProvider;
        setDirectory(sourceDirectory);
    }

    /**
     * Directory creation is serialized on FileUtils2.class; a failed mkdirs leaves
     * hasValidDirectory false, which read and write then check.
     */
    public final void setDirectory(final File sourceDirectory) {
        this.directory = sourceDirectory;
        if (sourceDirectory != null) {
            sourceDirectory.getAbsolutePath();
        }
        if (this.directory != null && !this.directory.isDirectory()) {
            this.directory.getAbsolutePath();
            synchronized (FileUtils2.class) {
                if (!sourceDirectory.mkdirs() && !sourceDirectory.isDirectory()) {
                    sourceDirectory.getAbsolutePath();
                }
            }
            hasValidDirectory();
            sourceDirectory.getAbsolutePath();
        }
    }

    public final boolean hasValidDirectory() {
        return this.directory != null && this.directory.isDirectory();
    }

    @Override
    public StreamResult<InputStream> read(final String route) {
        if (!hasValidDirectory() || streamProvider == null) {
            final String path = directory != null ? directory.getAbsolutePath() : null;
            return null;
        }

        File file = FileUtils2.getChildFile(directory, route);
        if (file == null) {
            return null;
        } else if (!directory.isDirectory()) {
            FileUtils2.createDirectory(directory);
        }

        // The provider must be a FileStreamReader, or this cast throws ClassCastException.
        InputStream inputStream = ((FileStreamReader) streamProvider).openStream(file);

        if (inputStream != null) {
            StreamResult<InputStream> result = new StreamResult<>(inputStream);
            es.zaltaren.sdk.Configuration configuration = es.zaltaren.sdk.ZaltarenSdk.configuration;
            // Without a configuration maxAge is 0, so any file modified before now counts as
            // expired; e.g. maxAge 60000 and a file written 90 s ago gives expired true.
            long maxAge = configuration == null ? 0L : configuration.getCacheMaxAge();
            result.expired = System.currentTimeMillis() - file.lastModified() > maxAge;
            return result;
        } else {
            file.getName();
            return null;
        }
    }

    @Override
    public File getDirectory() {
        return directory;
    }

    @Override
    public boolean write(final String route, final Object data, final CompletionCallback callback) {
        // data must be an InputStream; the cast runs before any check, so other types throw even
        // when the directory is invalid.
        InputStream stream = (InputStream) data;
        if (!hasValidDirectory() || streamProvider == null) {
            final String path = directory != null ? directory.getAbsolutePath() : null;
            // On early failure the callback fires synchronously and false is returned.
            callback.onComplete();
            return false;
        }

        // Get the path for this file
        File file = FileUtils2.getChildFile(directory, route);
        if (file == null) {
            directory.getAbsolutePath();
            callback.onComplete();
            return false;
        } else if (!directory.isDirectory()) {
            FileUtils2.createDirectory(directory);
        }

        // true only means the write was scheduled; the file is written later on a background
        // thread.
        AsyncTask.execute(new WriteTask(this, stream, file, callback));
        return true;
    }
}
