/*
 * A mutable holder for one HTTP call: the Android context, handler, executor, response reader and
 * current request. It also keeps a retry count and a poll interval.
 */
package es.zaltaren.sdk.internal;

import android.content.Context;
import android.os.Handler;

import es.zaltaren.sdk.communication.HttpRequest;
import es.zaltaren.sdk.communication.HttpRequestExecutor;

public class HttpRequestContext {

    public Context context;
    public Handler handler;
    public HttpRequestExecutor executor;
    public JsonResponseReader listener;
    public HttpRequest request;
    /**
     * Starts at 0, the int field default, because the constructor doesn't set it.
     */
    public int retryCount;

    /**
     * The realtime poll interval in milliseconds, set with each request.
     */
    public int pollTime;

    public HttpRequestContext(Context context, Handler handler, HttpRequestExecutor executor,
            JsonResponseReader mapper) {
        this.context = context;
        this.handler = handler;
        this.executor = executor;
        this.listener = mapper;
    }
}
