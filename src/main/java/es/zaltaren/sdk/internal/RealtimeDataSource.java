package es.zaltaren.sdk.internal;

import android.content.Context;
import android.os.Handler;

import es.zaltaren.sdk.communication.HttpRequest;
import es.zaltaren.sdk.communication.HttpRequestExecutor;

/**
 * What the realtime polling works with: the handler that schedules the polls, the executor and
 * client that send them, the reader of the responses and the request being polled.
 */
public class RealtimeDataSource {
    public final Context context;
    public final Handler handler;
    public final HttpRequestExecutor executor;
    public final HttpApiClient apiClient;
    public final RealtimeParser streamReader;
    public HttpRequest currentRequest;
    public int pollTime;

    public RealtimeDataSource(Context context, Handler handler, HttpRequestExecutor executor, RealtimeParser streamReader) {
        this.context = context;
        this.handler = handler;
        this.executor = executor;
        this.apiClient = executor.client;
        this.streamReader = streamReader;
    }
}
