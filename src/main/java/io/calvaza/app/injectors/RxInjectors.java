/*
 * Creates one AndroidTransformProvider when the class loads and returns that same instance to
 * every caller that asks.
 */
package io.calvaza.app.injectors;

import io.calvaza.app.mvp.rx.TransformerProvider;
import io.calvaza.app.rx.AndroidTransformProvider;

/**
 * The transformers that move the presenters' work to background threads and back to the main
 * thread.
 */
public class RxInjectors {

    private static TransformerProvider transformerProvider = new AndroidTransformProvider();

    public static TransformerProvider transformerProvider() {
        return transformerProvider;
    }
}
