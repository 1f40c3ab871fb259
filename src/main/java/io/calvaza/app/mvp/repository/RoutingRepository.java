/*
 * Declares a read and write pair, hasRooting and setRouting, for one boolean routing flag.
 */
package io.calvaza.app.mvp.repository;

public interface RoutingRepository {

    boolean hasRooting();

    void setRouting(boolean visible);
}
