/*
 * Exposes only the edge collection; the vertex type V appears in no method.
 */
package es.zaltaren.sdk.internal;

import java.util.Collection;

/**
 * A graph given by its edges.
 */
public interface GraphModel<V, E> {
    Collection<E> getEdges();
}
