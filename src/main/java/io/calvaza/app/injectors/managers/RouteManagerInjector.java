/*
 * Builds a new route manager on each call from the shared default OkHttp client and a
 * JSON-to-route converter.
 */
package io.calvaza.app.injectors.managers;

import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.network.OkHttpInjector;
import io.calvaza.app.managers.OkHttpRouteManager;
import io.calvaza.app.mvp.managers.RouteManager;

public final class RouteManagerInjector {

    public static RouteManager routeManager() {
        return new OkHttpRouteManager(OkHttpInjector.okHttpClient(),
                                      ConverterInjector.jsonToRouteConverter());
    }
}
