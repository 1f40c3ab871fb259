/*
 * Marks nodes as visited by id, with a query for one node and a clear method.
 */
package io.calvaza.app.mvp.repository;

public interface VisitedRepository {

    boolean isVisited(String nodeId);

    void setVisited(String nodeId);

    void clear();
}
