package io.calvaza.android.continuum.handlers;

import io.calvaza.android.continuum.ExceptionHandler;

/**
 * Handler that never swallows: every caught throwable leaves as an unchecked exception.
 */
public class ThrowingExceptionHandler implements ExceptionHandler {

    /**
     * Will either re-throw the encountered exception iff it is a RuntimeException or throw
     * a RuntimeException wrapping the encountered non-runtime exception.
     *
     * @param throwable encountered and caught exception
     */
    @Override
    public void catchThrowable(final Throwable throwable) {
        if (throwable instanceof RuntimeException) {
            final RuntimeException runtimeException = (RuntimeException) throwable;
            throw runtimeException;
        }

        // Checked exceptions and Errors alike end up wrapped, so an Error surfaces as a
        // RuntimeException cause.
        throw new RuntimeException(throwable);
    }

}
