/*
 * Checked exception that wraps an SDK Error; it passes no message to Exception, so getMessage is
 * null and the error field carries the detail.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.error.Error;

/**
 * Carries an SDK error through a coroutine that awaits a handler's result.
 */
public class ProcessingException extends Exception {
    public final Error error;

    public ProcessingException(Error error) {
        this.error = error;
    }
}
