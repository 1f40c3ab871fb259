/*
 * Requests a route between two route points and delivers it through a raw-typed Single.
 */
package io.calvaza.app.mvp.managers;

import io.reactivex.rxjava3.core.Single;

import io.calvaza.app.mvp.bean.map.routing.APIRoutePoint;

public interface RouteManager {
    Single route(APIRoutePoint origin, APIRoutePoint destination);
}
