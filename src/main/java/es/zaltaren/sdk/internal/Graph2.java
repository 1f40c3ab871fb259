/*
 * Wraps the routing graph JSON. DEFAULT has null text, and isEmpty treats null and the empty
 * string alike, so callers test isEmpty rather than null.
 */
package es.zaltaren.sdk.internal;

/**
 * A building's path graph as the server gives it: the JSON text that the routing loads.
 */
public final class Graph2 {
    /** No graph. */
    public static final Graph2 DEFAULT = new Graph2(null);

    public final String routingGraph;

    public Graph2(String routingGraph) {
        this.routingGraph = routingGraph;
    }

    public boolean isEmpty() {
        return routingGraph == null || routingGraph.isEmpty();
    }
}
