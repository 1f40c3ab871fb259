/*
 * Bundles a FileLocator with a NativeCore built from this config, plus a response listener that
 * can be swapped later, as ModelLoader.attach does.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.v1.messages.Responses;
import es.zaltaren.sdk.v1.provider.inphone.NativeCore;

/**
 * Where a positioning model is read from, the native core that loads it, and who receives the
 * core's responses.
 */
public final class ModelConfig {

    public interface ResponseListener {
        void onResponse(Responses.Response response);
    }

    public final FileLocator storage;
    public final NativeCore renderer;
    public ResponseListener responseListener;

    public ModelConfig(FileLocator storage, ResponseListener responseListener) {
        this.storage = storage;
        this.responseListener = responseListener;
        // The core is made last and handed this object, so it receives a config whose storage and
        // listener are already set.
        this.renderer = new NativeCore(this);
    }
}
