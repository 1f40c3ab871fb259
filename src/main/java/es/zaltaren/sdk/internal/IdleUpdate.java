/*
 * Uses the same rescheduling and cancellation scheme as IdleLocationUpdate. Each run sends the
 * status listener a status built from the saver's current status, the flag true and the saver's
 * details.
 */
package es.zaltaren.sdk.internal;

/** While the phone rests with no location yet, reports the idle status again every interval. */
public class IdleUpdate implements Runnable {
    public final BatterySaver saver;
    public final int interval;

    public IdleUpdate(BatterySaver saver, int interval) {
        this.saver = saver;
        this.interval = interval;
    }

    @Override
    public void run() {
        synchronized (saver) {
            if (saver.pendingTask != this) {
                return;
            }
            saver.handler.postDelayed(this, interval);
        }
        // The status is built and sent after the lock is released, so the listener does not run
        // while the saver's lock is held.
        saver.statusListener.onStatusChanged(saver.statusFactory.create(saver.currentStatus, true, saver.statusDetails));
    }
}
