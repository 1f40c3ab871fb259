package es.zaltaren.sdk.internal;

/**
 * A positioning model that a server processes; the listener hears when its processing ends.
 */
public abstract class ModelHolder {

    /**
     * Told when the model is loaded into the native core, with the server that sends it readings.
     */
    public static class ProcessingListener {
        public final ReadingsSender outer;

        public ProcessingListener(ReadingsSender outer) {
            this.outer = outer;
        }
    }
}
