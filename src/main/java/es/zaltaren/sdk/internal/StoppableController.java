package es.zaltaren.sdk.internal;

/**
 * Starts and stops the battery saver's activity monitor against the shared sensor store, and
 * tells the battery-saver controller when it stops.
 */
public class StoppableController implements PositioningStrategy {
    public final String tag = "h9";
    public BatterySaverOwner delegate;
    public BatterySaverController callback;

    public StoppableController(BatterySaverOwner delegate, BatterySaverController callback){
        this.delegate = delegate;
        this.callback = callback;
    }

    @Override
    public void start() {
        // The listener overrides nothing, so it only marks the controller as attached.
        ActivityMonitor.Listener listener = new ActivityMonitor.Listener() {
        };
        BatterySaverOwner controller = delegate;
        ExternalArStore store = controller.provider;
        // Subscribe the controller to sensor updates before attaching its listener.
        synchronized (store) {
            store.listeners.add(controller);
        }
        controller.listener = listener;
    }

    @Override
    public void stop() {
        // Pending update and delay messages are dropped first, so none can run after stopping.
        BatterySaverOwner controller = delegate;
        controller.workerHandler.removeCallbacksAndMessages(null);
        controller.callbackHandler.removeCallbacksAndMessages(null);
        ExternalArStore store = controller.provider;
        synchronized (store) {
            store.listeners.remove(controller);
        }
        controller.listener = null;
        callback.onStop();
    }
}
