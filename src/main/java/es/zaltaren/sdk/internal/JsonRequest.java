package es.zaltaren.sdk.internal;

import android.content.Context;

import es.zaltaren.sdk.configuration.network.NetworkOptions;
import es.zaltaren.sdk.utils.Handler;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONException;

/**
 * Version of JsonRequest that allows for database caching.
 *
 * @param <T> the base type of whatever is being retrieved, e.g. BuildingInfo.
 */
public class JsonRequest<T> implements DataLoader {

    public static final String TAG = "n0";

    public final HttpApiClient requestClient;
    public final ApiEndpoints.ApiPath requestFactory;

    public final JsonParser<? extends T> parser;
    /**
     * Null or empty disables both reading and writing the file cache.
     */
    public       String                  cacheKey;
    public       Storage<InputStream> fileCache;
    public final DataCallback            dbCache;
    public final ResponseParser<String>   streamReader;
    public final String                  requestName;

    /**
     * Helper class used to indicate success/failure of retrieving the cached resource.
     */
    public class ParseResult {
        public       T                       data;
        public       es.zaltaren.sdk.error.Error error;
        /**
         * Stays false until parseResponse reaches a success path.
         */
        public       boolean                 success = false;
    }

    /**
     * The caching will be done via both a filecache and a database cache.
     * The cacheKey is needed in any case if fileCache is needed as well!
     * @param requestClient to perform the actual requests to the server.
     * @param requestPath the container of the path for this request
     * @param cacheKey the key for caching the result of the request. May be null except if the
     *                 filecache is also being used.
     * @param fileCache the cache of streams of files.
     * @param dbCache the cache of SDK results.
     * @param streamReader reads the response streams into strings.
     * @param parser strings to T.
     * @param requestName name of the request used in the analytics messages.
     */
    public JsonRequest(HttpApiClient requestClient, ApiEndpoints.ApiPath requestPath,
                String cacheKey, Storage<InputStream> fileCache,
                DataCallback dbCache,
                ResponseParser<String> streamReader,
                JsonParser<? extends T> parser,
                String requestName) {
        this.requestClient = requestClient;
        this.cacheKey = cacheKey;
        this.requestFactory = requestPath;
        this.fileCache = fileCache;
        this.dbCache = dbCache;
        this.streamReader = streamReader;
        this.parser = parser;
        this.requestName = requestName;
    }

    @Override
    public void load(Context context, String[] params, RequestParams requestParams, NetworkOptionsParcelable options, Handler handler) {
        // Without a handler nothing is fetched at all.
        if (handler == null) return;
        if (options == null) {
            options = new RequestOptionsImpl(new RequestOptionsImpl.Builder()).merge(null);
        }

        Analytics.log("Start " + this.requestName + " - " + options.getCacheStrategy().name().toUpperCase(), "time_measurement");


        boolean ignoringCompletely = options.getCacheStrategy() == NetworkOptions.CacheStrategy.IGNORE_CACHE;
        boolean loadFromServerFirst = options.getCacheStrategy() == NetworkOptions.CacheStrategy.SERVER_FIRST;
        boolean loadFromCacheFirst = options.getCacheStrategy() == NetworkOptions.CacheStrategy.CACHE_FIRST;
        boolean loadFromTimedCacheFirst = options.getCacheStrategy() == NetworkOptions.CacheStrategy.TIMED_CACHE;
        StreamResult<InputStream> cachedResponse = null;
        // The file cache is consulted only when the strategy is not IGNORE_CACHE, the key is
        // non-empty and a fileCache exists.
        if (!ignoringCompletely && cacheKey != null && !cacheKey.isEmpty() && fileCache != null) {
            cachedResponse = fileCache.read(cacheKey);
        }


        // Goes to the network when: there is no cached file (always the case under IGNORE_CACHE),
        // the strategy is SERVER_FIRST, or the device is online under any strategy other than
        // CACHE_FIRST and TIMED_CACHE. Otherwise a cached file exists and is served below.
        if (cachedResponse == null || loadFromServerFirst || (!loadFromCacheFirst && !loadFromTimedCacheFirst && DeviceUtils.isNetworkConnected(context))) {
            if (DeviceUtils.isNetworkConnected(context)) {
                fetchFromServer(params, requestParams, cachedResponse, handler);
            } else {
                Analytics.log(this.requestName + " - getting from cache; no internet", "fetch_info");
                // Offline: handleError serves the cached file if there is one, unless the error
                // code is in 400–499.
                handleError(ErrorFactory.connectionError(), cachedResponse, handler);
                Analytics.log("   ...END " + this.requestName + " (FROM FILE - NO CONN)", "time_measurement");
            }
        } else {
            // A database result is preferred over the cached file. When it is used, the file cache
            // is cleared.
            boolean resultFromDatabase = false;
            if (dbCache != null) {
                try {
                    DBResponse<T> dbResult = dbCache.load();
                    if (dbResult.hasData) {
                        // If there weren't results, then let it try to parse with the next mechanism
                        handler.onSuccess(dbResult.data);
                        resultFromDatabase = true;
                    }
                } catch (Exception e) {
                    // Clearing stops the next call from failing on the same stored data.
                    dbCache.clear();
                    // Last chance to get a result is trying from the filecache.
                }
                if (resultFromDatabase) {
                    Analytics.log("   ...END " + this.requestName + " (FROM DB)", "time_measurement");
                    // The data came from the database, so the cached file can be deleted
                    if (fileCache != null) {
                        fileCache.clear();
                    }
                }
            }
            if (resultFromDatabase == false) {
                // cachedResponse is non-null here, because this branch requires it.
                ParseResult result = parseResponse(parser, cachedResponse.data);
                deliverResult(result, handler);
                Analytics.log("   ...END " + this.requestName + " (FROM FILE)", "time_measurement");
            }

            // Only TIMED_CACHE refreshes an expired entry. The cached result has already been
            // delivered, so the refresh runs with no handler and only updates the caches.
            if (cachedResponse.expired && loadFromTimedCacheFirst) {

                Analytics.log(this.requestName + "   ...TRIGGER UPDATE FROM NETWORK ", "time_measurement");
                fetchFromServer(params, requestParams, cachedResponse,null);

            }

        }
    }


    /**
     * The cast is unchecked. data is whatever the parser returned.
     */
    public final void deliverResult(ParseResult returnValue, Handler<? super T> handler) {
        if (handler == null)
            return;
        if (returnValue.success) {
            handler.onSuccess((T) returnValue.data);
        } else {
            handler.onFailure(returnValue.error);
        }
    }

    public final void handleError(es.zaltaren.sdk.error.Error error, StreamResult<InputStream> cachedResponse, Handler<? super T> handler) {
        Objects.toString(error);
        if (handler == null) {
            return;
        }
        // A 4xx is reported even when cached data exists. Any other error falls back to the cached
        // file, e.g. 404 fails but 503 parses the cache.
        if (cachedResponse == null || cachedResponse.data == null || (error.getCode() >= 400 && error.getCode() <= 499)) {
            // No cache has been yet found, or the error is a 4xx.
            Analytics.log("Error " + this.requestName, "time_measurement");
            handler.onFailure(error);
        } else {
            // We had a file we could try to get from. Try parsing.
            ParseResult returnValue = parseResponse(parser, cachedResponse.data);
            deliverResult(returnValue, handler);
        }
    }

    public final void fetchFromServer(String[] params, RequestParams requestParams, StreamResult<InputStream> cachedResponse, Handler<? super T> handler) {
        Analytics.log(this.requestName + " - getting from server", "fetch_info");

        HashMap<String, String> headers = new HashMap<String, String>();

        // Without a handler the response doesn't need to be parsed into the requested type
        RequestTag localParser = handler == null ? new RequestTag<>(IgnoredResponse.class, new IgnoredResponse()) : null;
        String path = requestFactory.getFullPath(params);

        Analytics.log("Thread pre HTTP call: " + Thread.currentThread().getName(), "thread_info");

        requestClient.executeTagged((String) path, headers, requestParams, localParser, new Network.ResponseCallbackListener<String>() {

            @Override
            public void onSuccess(String data) {


                Analytics.log("Thread onSuccess fetchResource: " + Thread.currentThread().getName(), "thread_info");

                byte[] bytes = data.getBytes();
                // The raw body is stored before parsing, so a body that later fails to parse is
                // still handed to the file cache.
                if (cacheKey != null && !cacheKey.isEmpty()) {
                    if (fileCache != null) {
                        fileCache.write(cacheKey, new ByteArrayInputStream(bytes), new FileCacheCallback(JsonRequest.this));
                    }
                }

                // A fresh stream over the same text, since the first one went to the file cache.
                ParseResult returnValue = parseResponse(parser, new ByteArrayInputStream(data.getBytes()));

                if (returnValue.success) {
                    T result = returnValue.data;
                    // Only successful, non-null results reach the database.
                    if (dbCache != null && result != null) {
                        dbCache.save(result);
                    }
                }

                deliverResult(returnValue, handler);

                Analytics.log("   ...END " + JsonRequest.this.requestName + " (FROM NET)", "time_measurement");

            }


            @Override
            public void onFailure(es.zaltaren.sdk.error.Error error) {
                handleError(error, cachedResponse,handler);
            }

        });
    }

    /**
     * A null stream gives an internal error. A null parser gives success with null data. Only
     * JSONException is turned into an unreadable-JSON error; other exceptions propagate.
     */
    public final ParseResult parseResponse(JsonParser<? extends T> parser, InputStream jsonStream) {

        ParseResult returnValue = new ParseResult();

        try {
            if (jsonStream != null) {
                if (parser != null) {
                    String json = streamReader.read(jsonStream);
                    Analytics.log("Finish " + this.requestName, "time_measurement");
                    returnValue.data = (T) parser.parse(json);
                } else {
                    Analytics.log("Finish " + this.requestName, "time_measurement");
                    returnValue.data = null;
                }
                returnValue.error = null;
                returnValue.success = true;
            } else {
                Analytics.log("Error " + this.requestName, "time_measurement");
                returnValue.error = SdkUtils.createInternalError("jsonStream is null");
                returnValue.data = null;
                returnValue.success = false;
            }
        } catch (JSONException e) {

            Analytics.log("Error " + this.requestName, "time_measurement");
            returnValue.error = ErrorFactory.unreadableJsonError(e);
            returnValue.data = null;
            returnValue.success = false;
        }

        // Runs after every parse, success or failure, including parses of cached file data.
        if (fileCache != null) {
            fileCache.clear();
        }

        return returnValue;
    }
}
