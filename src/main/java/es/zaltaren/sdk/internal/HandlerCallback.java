/*
 * Subclasses supply onSuccess. onFailure forwards the same error object to the delegate unchanged.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.utils.Handler;

/**
 * A handler that does its own work with a result and passes failures on to a delegate as they
 * are.
 *
 * @param <T> type of the result received
 */
public abstract class HandlerCallback<T> implements Handler<T> {
    /**
     * Raw Handler type, so a delegate of any result type fits.
     */
    public final Handler delegate;

    public HandlerCallback(Handler delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        delegate.onFailure(error);
    }
}
