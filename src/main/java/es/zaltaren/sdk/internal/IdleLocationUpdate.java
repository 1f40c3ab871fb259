/*
 * A Runnable that reschedules itself. Each run checks, under the saver's lock, that it is still
 * the saver's pending task, posts itself again after interval, and then hands the location to the
 * positioning sink outside the lock.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.location.Location;

/** While the phone rests, hands the idle location on again every interval. */
public class IdleLocationUpdate implements Runnable {
    public final BatterySaver saver;
    public final Location location;
    public final int interval;

    public IdleLocationUpdate(BatterySaver saver, Location location, int interval) {
        this.saver = saver;
        this.location = location;
        this.interval = interval;
    }

    @Override
    public void run() {
        synchronized (saver) {
            // Replacing or clearing pendingTask is how this runnable is cancelled: a copy that is
            // already queued stops here and does not post again.
            if (saver.pendingTask != this) {
                return;
            }
            saver.handler.postDelayed(this, interval);
        }
        saver.positioning.locationSink.onLocation(location);
    }
}
