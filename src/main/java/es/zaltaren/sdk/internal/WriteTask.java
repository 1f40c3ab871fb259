/*
 * A Runnable that writes one stream to one file through the storage's FileStreamReader and then
 * reports success or failure to the callback.
 */
package es.zaltaren.sdk.internal;

import java.io.File;
import java.io.InputStream;

/**
 * Writes one entry of a {@link FileStorage} to its file, off the caller's thread.
 */
public final class WriteTask implements Runnable {
    public final FileStorage storage;
    public final InputStream stream;
    public final File file;
    public final CompletionCallback callback;

    public WriteTask(FileStorage storage, InputStream stream, File file, CompletionCallback callback) {
        this.storage = storage;
        this.stream = stream;
        this.file = file;
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean written;
        // Locking on the storage means only one write per FileStorage runs at a time; the callback
        // is called after the lock is released, so it can start another write without waiting.
        synchronized (storage) {
            written = ((FileStreamReader) storage.streamProvider).writeToFile(stream, file);
        }
        if (written) {
            callback.onSaveData();
        } else {
            callback.onError();
        }
    }
}
