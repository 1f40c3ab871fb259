/*
 * Reports an asynchronous outcome through onSuccess with the value or through onFailure with an
 * Error.
 */
package es.zaltaren.sdk.utils;

import es.zaltaren.sdk.error.Error;

/**
 * Callback for the SDK's asynchronous requests.
 *
 * @param <T> type of the result
 */
public interface Handler<T> {

    /** A handler that ignores its result. */
    @SuppressWarnings("rawtypes")
    Handler EMPTY_HANDLER = new Handler<Object>() {
        // Both callbacks do nothing, so it can be passed where no result is wanted. Because it is
        // raw, it fits any Handler type through an unchecked conversion.
        @Override
        public void onSuccess(Object result) {
        }

        @Override
        public void onFailure(Error error) {
        }
    };

    void onSuccess(T result);

    void onFailure(Error error);
}
