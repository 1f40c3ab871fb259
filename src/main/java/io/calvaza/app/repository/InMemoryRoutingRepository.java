/*
 * Holds one boolean guarded by the object's lock. It starts false, so no route is assumed until
 * setRouting(true) is called.
 */
package io.calvaza.app.repository;

import io.calvaza.app.mvp.repository.RoutingRepository;

/**
 * Whether a route is shown on the map, kept while the process lives.
 */
public class InMemoryRoutingRepository implements RoutingRepository {

    private boolean routing;

    @Override
    public synchronized boolean hasRooting() {
        return routing;
    }

    @Override
    public synchronized void setRouting(boolean visible) {
        this.routing = visible;
    }
}
