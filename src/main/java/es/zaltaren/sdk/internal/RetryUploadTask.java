/*
 * Runs as a task that asks the LocationSessionUploader it was built with to upload its next
 * session.
 */
package es.zaltaren.sdk.internal;

/**
 * Tries the location-session upload again.
 */
public class RetryUploadTask implements Runnable {
    public final LocationSessionUploader uploader;

    public RetryUploadTask(LocationSessionUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void run() {
        uploader.uploadNextSession();
    }
}
