/*
 * Loads one API resource through a stream cache, following the request's cache strategy. load
 * either parses the cached stream directly or calls the server through networkClient.
 * CacheCallback writes the server's JSON to the cache under cacheKey before CacheWriteTask
 * continues. A server failure goes to handleError, which may still answer from the cached copy.
 * Analytics start, finish and error markers are tagged with logTag.
 */
package es.zaltaren.sdk.internal;

import android.content.Context;

import es.zaltaren.sdk.configuration.network.NetworkOptions;
import es.zaltaren.sdk.utils.Handler;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONException;

public class CachedNetworkRequest<T> implements DataLoader {

    public final static String TAG = "q0";
    public final HttpApiClient networkClient;
    /**
     * A null or empty key turns off both the cache read and the cache write.
     */
    public String cacheKey;
    public ApiEndpoints.ApiPath urlBuilder;
    public Storage<InputStream> streamCache;
    public ResponseParser<String> stringCache;
    public JsonParser<? extends T> parser;
    public String logTag;

    public CachedNetworkRequest(HttpApiClient networkClient, ApiEndpoints.ApiPath apiPath, String cacheKey,
                                Storage<InputStream> streamCache,
                                ResponseParser<String> stringCache, JsonParser<? extends T> parser, String logTag) {
        this.networkClient = networkClient;
        this.cacheKey = cacheKey;
        this.urlBuilder = apiPath;
        this.stringCache = stringCache;
        this.streamCache = streamCache;
        this.parser = parser;
        this.logTag = logTag;
    }

    @Override
    public void load(Context context, String[] pathTokens, RequestParams postParams, NetworkOptionsParcelable options, Handler handler) {
        // Without a handler there is nobody to notify, so nothing is loaded.
        if (handler == null) {
            return;
        }

        // Null options become the RequestOptionsImpl defaults, so getCacheStrategy below always
        // has options to read.
        if (options == null) {
            options = new RequestOptionsImpl(new RequestOptionsImpl.Builder()).merge(null);
        }

        Analytics.log("Start " + logTag + " - " + options.getCacheStrategy().name().toUpperCase(), "time_measurement");
        boolean ignoreCache = options.getCacheStrategy() == NetworkOptions.CacheStrategy.IGNORE_CACHE;
        boolean serverFirst = options.getCacheStrategy() == NetworkOptions.CacheStrategy.SERVER_FIRST;
        boolean cacheFirst = options.getCacheStrategy() == NetworkOptions.CacheStrategy.CACHE_FIRST;
        final boolean isNetworkConnected = DeviceUtils.isNetworkConnected(context);
        // CACHE_FIRST with an expired copy reads the cache even online. Any other strategy except
        // SERVER_FIRST, holding an expired copy, goes to the server when online and reads the
        // cache when offline. SERVER_FIRST goes to the server whenever online.
        StreamResult<InputStream> cached = null;
        // IGNORE_CACHE skips the read, which leaves cached null and forces the server path.
        if (!ignoreCache && cacheKey != null && !cacheKey.isEmpty() && streamCache != null) {
            cached = streamCache.read(cacheKey);
        }
        // Go to the server unless a usable cached response exists
        if (cached == null || (!cacheFirst && cached.expired && isNetworkConnected) || serverFirst) {

            // This point is reached offline only with no cached copy or under SERVER_FIRST;
            // handleError falls back on the copy when one exists and the error code is not 4xx.
            if (!isNetworkConnected) {
                Analytics.log(logTag + " - getting from cache; no internet", "fetch_info");
                handleError(ErrorFactory.connectionError(), cached, handler);
                return;
            }

            Analytics.log(logTag + " - getting from server", "fetch_info");
            String url = urlBuilder.getFullPath(pathTokens);
            // The request is sent with no extra headers; cached is passed along so that a failed
            // call can still fall back on it.
            networkClient.executeTagged(url, new HashMap(), postParams, null, new CacheCallback(this, cached, handler));

        } else {
            handleStream(parser, cached.data, handler);
            Analytics.log(logTag + " - getting from cache", "fetch_info");
        }
    }

    /**
     * A null stream is reported as an internal error, and a null parser yields onSuccess(null).
     * Only JSONException becomes an unreadable-JSON failure; other exceptions propagate.
     */
    public final void handleStream(JsonParser<? extends T> parser, InputStream jsonStream,
                              Handler<? super T> handler) {
        try {
            if (jsonStream == null) {
                Analytics.log("Error " + logTag, "time_measurement");
                handler.onFailure(SdkUtils.createInternalError("jsonStream is null"));
                return;
            }
            if (parser != null) {
                String json = stringCache.read(jsonStream);
                Analytics.log("Finish " + logTag, "time_measurement");
                handler.onSuccess(parser.parse(json));
            } else {
                Analytics.log("Finish " + logTag, "time_measurement");
                handler.onSuccess(null);
            }
        } catch (JSONException e) {
            Analytics.log("Error " + logTag, "time_measurement");
            handler.onFailure(ErrorFactory.unreadableJsonError(e));
        }

    }

    public final void handleError(es.zaltaren.sdk.error.Error error, StreamResult<InputStream> cachedResponse, Handler<? super T> handler) {
        Objects.toString(error);
        // Only 4xx codes bypass the cache: a 404 fails the handler even when a copy exists, while
        // a 500 or a code below 400 is answered from the copy.
        boolean excludeClientErrors = error.getCode() < 400 || error.getCode() > 499;
        if (cachedResponse != null && cachedResponse.data != null && excludeClientErrors) {
            handleStream(parser, cachedResponse.data, handler);
        } else {
            Analytics.log("Error " + logTag, "time_measurement");
            handler.onFailure(error);
        }
    }

    /** Takes the server's answer: stores it in the cache, then parses it; a failure falls back on the cached copy. */
    public final class CacheCallback implements Network.ResponseCallbackListener {
        public final CachedNetworkRequest<T> request;
        /**
         * Cached response read before the call, used as the fallback when the call fails.
         */
        public final StreamResult<InputStream> listener;
        public final Handler handler;

        public CacheCallback(CachedNetworkRequest<T> request, StreamResult<InputStream> listener, Handler handler) {
            this.request = request;
            this.listener = listener;
            this.handler = handler;
        }

        @Override
        public void onSuccess(Object o) {
            String json = (String) o;
            byte[] data = json.getBytes();
            CacheWriteTask callBack = new CacheWriteTask(this, json);

            // With no cache configured, onSaveData is called directly, so processing continues as
            // it would after a write.
            if (cacheKey != null && !cacheKey.isEmpty() && streamCache != null)
                streamCache.write(cacheKey, new ByteArrayInputStream(data), callBack);
            else callBack.onSaveData();
        }

        @Override
        public void onFailure(es.zaltaren.sdk.error.Error error) {
            handleError(error, listener, handler);
        }
    }
}
