/*
 * Forwards every success unchanged to the wrapped handler and leaves onFailure abstract, so each
 * subclass chooses what a failed request does.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.utils.Handler;

/**
 * Passes a result on to its delegate; a subclass decides what a failure does, such as trying the
 * request again later.
 *
 * @param <T> type of the result
 */
public abstract class RetryOnFailureHandler<T> implements Handler<T> {
    public final Handler<T> delegate;

    public RetryOnFailureHandler(Handler<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(T result) {
        delegate.onSuccess(result);
    }
}
