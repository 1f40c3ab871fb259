package io.calvaza.app.mvp.managers;

import Z2.s_2;

import io.calvaza.app.mvp.bean.map.routing.APIRoutePoint;

/**
 * Computes a route between two points as a single result.
 */
public interface RouteManager {
    s_2 route(APIRoutePoint origin, APIRoutePoint destination);
}
