/*
 * Handles the upload result for the scan file at the head of a pending queue. On success, or on a
 * 422 error, it deletes the file, removes the head entry and asks the dispatcher to match the
 * remaining queue. Any other error leaves the file and the queue as they were.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.utils.Handler;

import java.io.File;
import java.util.List;

public class FileDeleteHandler implements Handler<byte[]> {
    public final ScanFile pendingFile;
    public final BuildingMatcher2 dispatcher;
    public final List queue;
    public final List files;

    public FileDeleteHandler(BuildingMatcher2 dispatcher, ScanFile pendingFile,
            List pendingFiles, List files) {
        this.dispatcher = dispatcher;
        this.pendingFile = pendingFile;
        this.queue = pendingFiles;
        this.files = files;
    }

    @Override
    public void onSuccess(byte[] response) {
        pendingFile.file.delete();
        // This relies on pendingFile being the first entry, and the queue must not be empty.
        queue.remove(0);
        dispatcher.matchBuildings(files, queue);
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        // A 422 is handled like success, so that file is dropped rather than retried.
        if (error.getCode() == 422) {
            pendingFile.file.delete();
            queue.remove(0);
            dispatcher.matchBuildings(files, queue);
        } else {
            File file = pendingFile.file;
        }
    }
}
