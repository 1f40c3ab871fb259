package es.zaltaren.sdk.internal;

/**
 * Starts and stops a battery-saver controller, which must be a BatterySaverControllerImpl, against
 * the shared sensor store.
 */
public class StoppableController implements PositioningStrategy {
    public final String tag = "h9";
    public BatterySaverController delegate;
    public PositioningMode callback;

    public StoppableController(BatterySaverController delegate, PositioningMode callback){
        this.delegate = delegate;
        this.callback = callback;
    }

    @Override
    public void start() {
        // The listener overrides nothing, so it only marks the controller as attached.
        BatterySaverController.Listener listener = new BatterySaverController.Listener() {
        };
        BatterySaverControllerImpl controller = (BatterySaverControllerImpl) delegate;
        ExternalArStore store = controller.store;
        // Subscribe the controller to sensor updates before attaching its listener.
        synchronized (store) {
            store.listeners.add(controller);
        }
        controller.listener = listener;
    }

    @Override
    public void stop() {
        // Pending update and delay messages are dropped first, so none can run after stopping.
        BatterySaverControllerImpl controller = (BatterySaverControllerImpl) delegate;
        controller.updateHandler.removeCallbacksAndMessages(null);
        controller.delayHandler.removeCallbacksAndMessages(null);
        ExternalArStore store = controller.store;
        synchronized (store) {
            store.listeners.remove(controller);
        }
        controller.listener = null;
        ((DefaultPositioningMode) callback).onStop();
    }
}
