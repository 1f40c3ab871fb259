package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.utils.Handler;

/**
 * A handler that turns a result into another one for a delegate, and passes failures on as they
 * are.
 *
 * @param <R> type of the delegate's result
 * @param <T> type of the result received
 */
public abstract class HandlerCallback<R, T> implements Handler<T> {
    public final Handler<R> delegate;

    public HandlerCallback(Handler<R> delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        delegate.onFailure(error);
    }
}
