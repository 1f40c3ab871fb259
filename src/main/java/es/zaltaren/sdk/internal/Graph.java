/*
 * Wraps a GraphModel for routing over points and defines a vertex type that pairs a Cartesian
 * position and a radius with its edges.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.CartesianCoordinate;

import java.util.Collection;

public class Graph<V extends Point, E extends RouteEdge<V>>{

    public GraphModel<V, E> graph;

    public Graph(GraphModel<V, E> graph){
        this.graph = graph;
    }

    public static class Vertex<V extends Point,E extends RouteEdge<V>> {
        public final CartesianCoordinate position;
        public final double radius;
        public final Collection<E> edges;

        public Vertex(V point, CartesianCoordinate position, double radius, Collection<E> edges){
            this.position = position;
            this.radius = radius;
            // The edge collection is stored as passed, so later changes to it show through the
            // vertex.
            this.edges = edges;
        }
    }

}
