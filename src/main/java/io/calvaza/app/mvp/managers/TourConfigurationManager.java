/*
 * For each node id, says whether that node's navigation footer should be hidden.
 */
package io.calvaza.app.mvp.managers;

public interface TourConfigurationManager {
    boolean hidePoiNavigationFooter(String nodeId);
}
