/*
 * A Runnable that, when run, calls onApplied on the PendingUpdate's listener with that same
 * PendingUpdate's update.
 */
package es.zaltaren.sdk.internal;

/**
 * Tells the update's listener, on the main thread, that the update was applied.
 */
public final class UpdateSuccessRunnable implements Runnable {
    public final PendingUpdate pending;

    public UpdateSuccessRunnable(PendingUpdate pending) {
        this.pending = pending;
    }

    @Override
    public void run() {
        pending.listener.onApplied(pending.update);
    }
}
