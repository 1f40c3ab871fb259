/*
 * A Runnable that, when run, hands the stored Error to onError of the PendingUpdate's listener.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.error.Error;

/**
 * Tells the update's listener, on the main thread, why the update failed.
 */
public final class UpdateErrorRunnable implements Runnable {
    public final PendingUpdate pending;
    public final Error error;

    /**
     * Both values are kept exactly as given; a null pending makes run throw.
     */
    public UpdateErrorRunnable(PendingUpdate pending, Error error) {
        this.pending = pending;
        this.error = error;
    }

    @Override
    public void run() {
        pending.listener.onError(error);
    }
}
