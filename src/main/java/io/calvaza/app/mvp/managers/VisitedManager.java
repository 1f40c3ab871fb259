/*
 * Records which node ids have been visited, answers for a single id, and can clear all records.
 */
package io.calvaza.app.mvp.managers;

public interface VisitedManager {

    void clear();

    boolean isVisited(String nodeId);

    void setVisited(String nodeId);
}
