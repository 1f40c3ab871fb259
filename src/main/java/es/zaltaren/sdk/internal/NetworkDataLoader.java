/*
 * Loads one resource for a Handler either from a stream cache or over HTTP, then parses the bytes
 * with an optional ResponseParser. load chooses the source from the cache strategy, the entry's
 * expiry and connectivity. Bytes from the server are written back to the cache under cacheKey and
 * then parsed and delivered. handleFailure falls back to any cached stream unless the error code
 * is 4xx, and deliverStream turns a stream into exactly one onSuccess or onFailure call.
 */
package es.zaltaren.sdk.internal;

import android.content.Context;

import es.zaltaren.sdk.configuration.network.NetworkOptions;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.utils.Handler;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * A data loader for streams coming from the network.
 *
 * @param <T> The type of the items into which the stream is parsed.
 */
public class NetworkDataLoader<T> implements DataLoader {

    public String tag;
    public Storage<InputStream> cache;
    /**
     * Null or empty disables both cache reads and cache writes.
     */
    public String cacheKey;
    public final HttpApiClient client;
    /**
     * Format pattern; load fills it with cacheKeyArgs through String.format.
     */
    public String url;
    /**
     * May be null, in which case successful loads deliver null.
     */
    public ResponseParser<? extends T> parser;

    public NetworkDataLoader(HttpApiClient client, String url, String cacheKey,
                             Storage<InputStream> cache,
                             ResponseParser<? extends T> parser,
                             String tag) {
        this.client = client;
        this.url = url;
        this.cacheKey = cacheKey;
        this.cache = cache;
        this.parser = parser;
        this.tag = tag;
    }

    @Override
    public void load(final Context context, String[] cacheKeyArgs,
                     RequestParams parameters, NetworkOptionsParcelable options, final Handler callback) {
        // Without a callback nothing happens at all, not even a cache write.
        if (callback == null) {
            return;
        }
        if (options == null) {
            // Missing options fall back to builder defaults, so getCacheStrategy below is never
            // called on null.
            options = new RequestOptionsImpl(new RequestOptionsImpl.Builder()).merge(null);
        }
        Analytics.log("Start " + tag + " - " + options.getCacheStrategy().name().toUpperCase(), "time_measurement");

        final StreamResult<InputStream> cached;

        // IGNORE_CACHE only skips reading; bytes fetched from the server are still written to the
        // cache by bytes().
        boolean ignoreCache = options.getCacheStrategy() == NetworkOptions.CacheStrategy.IGNORE_CACHE;
        boolean forceServer = options.getCacheStrategy() == NetworkOptions.CacheStrategy.SERVER_FIRST;
        boolean cacheFirst = options.getCacheStrategy() == NetworkOptions.CacheStrategy.CACHE_FIRST;
        if (!ignoreCache && cacheKey != null && !cacheKey.isEmpty() && cache != null) {
            cached = cache.read(cacheKey);
        } else {
            cached = null;
        }

        // A cached entry is served when the strategy is CACHE_FIRST, the entry is unexpired, or
        // the device is offline, but never under SERVER_FIRST. E.g. an expired entry while online
        // with any other strategy goes to the server; the same entry offline is served.
        if (cached != null && (cacheFirst || !cached.expired || !DeviceUtils.isNetworkConnected(context)) && !forceServer) {
            Analytics.log(tag + " - getting from cache", "fetch_info");
            deliverStream(cached.data, callback);
            return;
        }

        // Under SERVER_FIRST an entry read above can still reach the callback here through
        // handleFailure, depending on the error code.
        if (!DeviceUtils.isNetworkConnected(context)) {
            Analytics.log(tag + " - getting from cache; no internet", "fetch_info");
            handleFailure(ErrorFactory.connectionError(), cached, callback);
            return;
        }

        Analytics.log(tag + " - getting from server", "fetch_info");

        Analytics.log("Thread pre http call: " + Thread.currentThread().getName(), "thread_info");

        String path = url;
        if (cacheKeyArgs != null && cacheKeyArgs.length > 0) {
            // Each argument fills one format specifier; e.g. url "buildings/%s" with {"12"} gives
            // "buildings/12".
            path = String.format(path, cacheKeyArgs);
        }

        // The callback keeps this entry so a failed request can still fall back to cached content.
        final StreamResult<InputStream> cachedCopy = cached;
        Network.ResponseCallback callbackWrapper = new Network.ResponseCallback() {
            @Override
            public void onFailure(Error error) {
                NetworkDataLoader.this.handleFailure(error, cachedCopy, callback);
            }

            @Override
            public void onSuccess(Object response) {
                // The response is cast to byte[]; any other type throws ClassCastException.
                byte[] bytes = (byte[]) response;
                Analytics.log("Thread FetchFile onSuccess: " + Thread.currentThread().getName(), "thread_info");

                bytes(bytes, cacheKey, callback);
            }
        };

        Map headers = Collections.EMPTY_MAP;
        // Credentials are checked only on the server path, so cached content is served even
        // without credentials.
        if (!client.session.hasCredentials()) {
            handleFailure(ErrorFactory.invalidCredentialsError("No credentials set"), cached, callback);
            return;
        }
        HttpUrl httpUrl = client.toHttpUrl(path, parameters);
        if (httpUrl == null) {
            // A URL that cannot be built is handed to the client with the wrapper instead of
            // enqueuing a call.
            client.reportInvalidUrl(path, callbackWrapper);
            return;
        }
        client.enqueueCall(new Request.Builder().headers(client.toHeaders(headers)).url(httpUrl).build(),
                new ByteArrayParser(callbackWrapper));
    }

    /**
     * Serves the cached stream in place of the error when one exists; e.g. code 503 with cached
     * data serves the cache, while 404 or a missing cache calls onFailure. error must be non-null.
     */
    public final void handleFailure(Error error, StreamResult<InputStream> cached, Handler<? super T> callback) {
        if (callback != null) {
            // Client errors (4xx) are not masked by cached content
            if (cached != null && cached.data != null && (error.getCode() < 400 || error.getCode() > 499)) {
                deliverStream(cached.data, callback);
            } else {
                Analytics.log("Error " + tag, "time_measurement");
                callback.onFailure(error);
            }
        }
    }

    /**
     * Produces exactly one callback; callback must be non-null here, unlike in handleFailure.
     */
    public final void deliverStream(InputStream src, final Handler<? super T> callback) {
        if (src == null) {
            final Error error = SdkUtils.createInternalError("response is null");
            Analytics.log("Error " + tag, "time_measurement");
            callback.onFailure(error);
        } else {
            if(parser != null) {
                // A parser returning null counts as a failure, so onSuccess(null) only happens
                // when no parser is set.
                T item = parser.read(src);
                if (item == null) {
                    Error error = SdkUtils.createInternalError("content is null");
                    Analytics.log("Error " + tag, "time_measurement");
                    callback.onFailure(error);
                } else {
                    Analytics.log("Finish " + tag, "time_measurement");
                    callback.onSuccess(item);
                }
            }else{
                Analytics.log("Finish " + tag, "time_measurement");
                callback.onSuccess(null);
            }
        }
    }

    private void bytes(byte[] bytes, String cacheKey, Handler<? super T> callback) {
        // Two separate streams over the same bytes let the cache write and the parse each read
        // from the start.
        ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
        if (cacheKey != null && !cacheKey.isEmpty() && cache != null) {
            cache.write(cacheKey, stream, new CacheWriteCallback(this));
        }
        if (callback != null) {
            deliverStream(new ByteArrayInputStream(bytes), callback);
        }
    }
}
