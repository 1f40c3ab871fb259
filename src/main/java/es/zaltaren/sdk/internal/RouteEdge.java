/*
 * A directed edge between two points that share one vertex type V.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.Point;

/**
 * An edge of a graph, going from one vertex to another.
 */
public interface RouteEdge<V extends Point> {
    V getFrom();

    V getTo();
}
