/*
 * Handles the outcome of saving a response string to the cache. On success it replays the saved
 * string as a byte stream through the request's parser and handler, and on failure it reports a
 * generic error to the callback's listener.
 */
package es.zaltaren.sdk.internal;

import java.io.ByteArrayInputStream;

public class CacheWriteTask implements CompletionCallback {

    public final CachedNetworkRequest.CacheCallback callback;
    public final String data;

    public CacheWriteTask(CachedNetworkRequest.CacheCallback calback, String data) {
        this.callback = calback;
        this.data = data;
    }

    @Override
    public void onError() {
        callback.request.handleError(ErrorFactory.genericError(new Exception("Error saving data to cache")), callback.listener, callback.handler);
    }

    @Override
    public void onSaveData() {
        // getBytes() encodes with the platform default charset, so the parser reads the same text
        // that was just cached.
        callback.request.handleStream(callback.request.parser, new ByteArrayInputStream(data.getBytes()), callback.handler);
    }
}
