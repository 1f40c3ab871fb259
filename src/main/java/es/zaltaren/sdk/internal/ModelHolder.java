package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.v1.provider.inphone.NativeCore;

/**
 * The routing model: the native engine that loads a path graph and finds shortest paths on it.
 */
public class ModelHolder {
    public final Engine engine = new Engine();

    public static class Engine {
        // Routing needs no positioning responses, so the core has no message handler.
        public final NativeCore nativeGraph = new NativeCore(null);
    }
}
