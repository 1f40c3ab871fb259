/*
 * Every ModelHolder, including each ModelLoader and the routing model in GraphHolder, creates its
 * own Engine and therefore its own NativeCore.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.v1.provider.inphone.NativeCore;

/**
 * A model run by the native engine: the routing model loads a path graph and finds shortest paths
 * on it; the positioning model (ModelLoader) is processed for a server, whose listener hears when
 * its processing ends.
 */
public class ModelHolder {
    public final Engine engine = new Engine();

    /**
     * A static nested class, so an Engine holds no reference to the ModelHolder that created it.
     */
    public static class Engine {
        // Routing needs no positioning responses, so the core has no message handler.
        public final NativeCore nativeGraph = new NativeCore(null);
    }

    /**
     * Told when the model is loaded into the native core, with the server that sends it readings.
     */
    public static class ProcessingListener {
        /**
         * Only keeps the ReadingsSender for whoever reacts when processing ends.
         */
        public final ReadingsSender outer;

        public ProcessingListener(ReadingsSender outer) {
            this.outer = outer;
        }
    }
}
