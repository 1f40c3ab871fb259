/*
 * Creates one in-memory routing repository when the class loads. Every caller shares the same
 * flag, and it lasts only as long as the process.
 */
package io.calvaza.app.injectors;

import io.calvaza.app.mvp.repository.RoutingRepository;
import io.calvaza.app.repository.InMemoryRoutingRepository;

public class RoutingInjector {

    private static final RoutingRepository ROUTING_REPOSITORY = new InMemoryRoutingRepository();

    /**
     * Shared, so the notification receivers know when the map shows a route.
     */
    public static RoutingRepository routingRepository() {
        return ROUTING_REPOSITORY;
    }
}
