/*
 * Adapts the SDK's Handler callbacks to a Kotlin coroutine Continuation, so a suspended caller
 * resumes with either the result or a failure.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.utils.Handler;

public final class ContinuationHandler<T> implements Handler<T> {
    public final kotlin.coroutines.Continuation continuation;

    public ContinuationHandler(kotlin.coroutines.Continuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public void onFailure(Error error) {
        // Wraps the SDK error in ProcessingException inside Result.Failure, so the suspended
        // caller sees it thrown.
        this.continuation.resumeWith(new kotlin.Result.Failure(new ProcessingException(error)));
    }

    @Override
    public void onSuccess(T object) {
        // The value is passed unwrapped; Kotlin treats any value that is not a Result.Failure as a
        // successful result.
        this.continuation.resumeWith(object);
    }
}
