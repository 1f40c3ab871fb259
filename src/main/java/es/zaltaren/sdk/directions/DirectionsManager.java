/*
 * One asynchronous call that takes a DirectionsRequest and delivers the computed Route to a
 * Handler.
 */
package es.zaltaren.sdk.directions;

import es.zaltaren.sdk.model.directions.Route;
import es.zaltaren.sdk.utils.Handler;

/**
 * Computes routes inside a building.
 */
public interface DirectionsManager {
    boolean requestDirections(DirectionsRequest request, Handler<Route> handler);
}
