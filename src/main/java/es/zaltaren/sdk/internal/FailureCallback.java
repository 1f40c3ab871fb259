/*
 * Kotlin one-argument function that maps a Boolean to an outcome for the continuation. True
 * reports the saved error as a failure, and false reports success with TRUE.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.error.Error;

public final class FailureCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    @Override
    public Object invoke(Object isEmpty) {
        // The argument must be a non-null Boolean, or unboxing throws.
        boolean empty = (Boolean) isEmpty;
        if (empty) {
            continuation.onFailure(error);
        } else {
            continuation.onSuccess(Boolean.TRUE);
        }
        return kotlin.Unit.INSTANCE;
    }

    public final ContinuationHandler<Boolean> continuation;
    public final Error error;

    public FailureCallback(ContinuationHandler<Boolean> continuation, Error error) {
        super(1);
        this.continuation = continuation;
        this.error = error;
    }
}
