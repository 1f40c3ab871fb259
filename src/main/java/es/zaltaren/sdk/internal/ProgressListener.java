/*
 * Callback contract reporting progress per id, free-form messages and completion.
 */
package es.zaltaren.sdk.internal;

public interface ProgressListener {

    int DEFAULT = 0;

    void onProgress(long id, String progress);

    void onMessage(String arg);

    void onCompleted();
}
