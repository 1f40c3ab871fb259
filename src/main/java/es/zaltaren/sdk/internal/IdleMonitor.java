/*
 * A PositioningStrategy whose start registers the battery-saver monitor as a store listener and
 * gives it a Callback. stop undoes this in reverse order: it empties both of the monitor's handler
 * queues, detaches the monitor from the store, clears its listener, and then cancels the saver's
 * pending idle task.
 */
package es.zaltaren.sdk.internal;

/**
 * Runs a positioning session with the battery saver: the activity monitor watches the sensor store,
 * and its {@link Callback} lets the saver's idle and wake-up tasks reach the {@link BatterySaver}.
 */
public class IdleMonitor implements PositioningStrategy {
    public final String tag = "IdleMonitor";
    public final BatterySaverOwner monitor;
    public final BatterySaver delegate;

    public IdleMonitor(BatterySaverOwner monitor, BatterySaver delegate) {
        this.monitor = monitor;
        this.delegate = delegate;
    }

    @Override
    public void start() {
        ExternalArStore store = monitor.provider;
        synchronized (store) {
            // Added under the store lock, so the monitor cannot join the list in the middle of a
            // writer's delivery loop.
            store.listeners.add(monitor);
        }
        monitor.listener = new Callback(this);
    }

    @Override
    public void stop() {
        // A null token removes every pending callback and message from each handler.
        monitor.workerHandler.removeCallbacksAndMessages(null);
        monitor.callbackHandler.removeCallbacksAndMessages(null);
        ExternalArStore store = monitor.provider;
        synchronized (store) {
            store.listeners.remove(monitor);
        }
        monitor.listener = null;
        synchronized (delegate) {
            // Clearing pendingTask also stops an IdleUpdate or IdleLocationUpdate that is already
            // queued, because each checks it before it posts again.
            if (delegate.pendingTask != null) {
                delegate.handler.removeCallbacks(delegate.pendingTask);
                delegate.pendingTask = null;
            }
        }
    }

    /** The monitor's listener, leading back to the strategy that attached it. */
    public static class Callback implements ActivityMonitor.Listener {
        public final IdleMonitor owner;

        public Callback(IdleMonitor owner) {
            this.owner = owner;
        }
    }
}
