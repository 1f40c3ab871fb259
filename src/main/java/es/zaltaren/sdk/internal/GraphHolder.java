/*
 * Each holder makes its own ModelHolder, typed only as Object, so callers must cast it.
 */
package es.zaltaren.sdk.internal;

/**
 * Holds the routing model of one route calculation.
 */
public class GraphHolder {
    public final Object model = new ModelHolder();
}
