/*
 * Supplies a new DefaultUriFactory, behind the UriFactory interface, on each call.
 */
package io.calvaza.app.injectors;

import io.calvaza.app.factories.DefaultUriFactory;
import io.calvaza.app.mvp.factories.UriFactory;

/**
 * Provides factory instances.
 */
public class FactoryInjector {

    public static UriFactory uriFactory() {
        return new DefaultUriFactory();
    }
}
