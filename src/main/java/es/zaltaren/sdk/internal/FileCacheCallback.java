/*
 * A CompletionCallback that records the cache outcome of one JsonRequest in Analytics under
 * fetch_info, naming the request and its cache key.
 */
package es.zaltaren.sdk.internal;

/**
 * Logs how the file cache stored the response of a {@link JsonRequest}.
 */
public final class FileCacheCallback implements CompletionCallback {
    public final JsonRequest<?> request;

    public FileCacheCallback(JsonRequest<?> request) {
        this.request = request;
    }

    @Override
    public void onSaveData() {
        Analytics.log(request.requestName + " cached in " + request.cacheKey, "fetch_info");
    }

    @Override
    public void onError() {
        // A failure is only logged here; nothing else is told of it.
        Analytics.log(request.requestName + " could not be cached in " + request.cacheKey, "fetch_info");
    }
}
