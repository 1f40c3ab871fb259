/*
 * A single method with no return value. The result of type T goes to the raw Handler, which is
 * passed in together with the path arguments, request params and network options.
 */
package es.zaltaren.sdk.internal;

import android.content.Context;

import es.zaltaren.sdk.utils.Handler;

/**
 * A request of the SDK's data: it loads from the server or the cache, as the options say, and
 * tells the handler.
 *
 * @param <T> type of the result
 */
public interface DataLoader<T> {
    void load(Context context, String[] pathArguments, RequestParams params, NetworkOptionsParcelable options,
              Handler handler);
}
