/*
 * Holds the Match type that edge matching returns: a Graph.Vertex that also keeps the distance
 * between the matched point and the queried position.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.CartesianCoordinate;

import java.util.Collection;

/**
 * Matching of a position to the closest edges of a graph.
 */
public class EdgeMatcher {

    /**
     * The closest point of the graph to a position: the vertex there (null inside an edge), its
     * coordinate, its distance to the position and the edges that meet there.
     */
    public static class Match<V extends Point, E extends RouteEdge<V>> extends Graph.Vertex<V, E> {
        /**
         * Stored here as well as passed to the Graph.Vertex constructor, so callers read it
         * directly from the Match.
         */
        public final double distance;

        public Match(V point, CartesianCoordinate position, double distance, Collection<E> edges) {
            super(point, position, distance, edges);
            this.distance = distance;
        }
    }
}
