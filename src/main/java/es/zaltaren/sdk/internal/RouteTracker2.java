/*
 * Holds one Route in a public field that callers read and write; it is null until one is set.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.directions.Route;

/**
 * The route that a positioning session's locations are delimited by, if any; the engine hands it
 * to the messages it sends.
 */
public final class RouteTracker2 {
    public Route route;
}
