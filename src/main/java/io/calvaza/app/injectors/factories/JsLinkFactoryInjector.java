/*
 * Hands out a new default JavaScript link factory on every call, with no shared state.
 */
package io.calvaza.app.injectors.factories;

import io.calvaza.app.factories.DefaultJsLinkFactory;
import io.calvaza.app.mvp.factories.JsLinkFactory;

public class JsLinkFactoryInjector {

    public static JsLinkFactory jsLinkFactory() {
        return new DefaultJsLinkFactory();
    }

}
