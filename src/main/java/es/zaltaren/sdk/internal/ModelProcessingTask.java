/*
 * Runs a FloorInfoLoader for one configuration, marking the loader busy while it runs and clearing
 * the flags when it ends.
 */
package es.zaltaren.sdk.internal;

/**
 * Loads a positioning configuration's model on its own thread, then lets the loader take the
 * next one.
 */
public final class ModelProcessingTask implements Runnable {

    public final ModelLoader loader;
    public final PositioningConfig request;

    public ModelProcessingTask(ModelLoader loader, PositioningConfig request) {
        this.loader = loader;
        this.request = request;
    }

    @Override
    public void run() {
        synchronized (loader) {
            loader.busy = true;
        }
        try {
            new FloorInfoLoader(loader, request).run();
        } finally {
            synchronized (loader) {
                loader.busy = false;
                loader.processing = false;
            }
        }
    }
}
