/*
 * Computes the maps for a tour under a NodeFilter and the bookmark maps, and checks whether a node
 * appears on either kind of map.
 */
package io.calvaza.app.mvp.managers;

import io.reactivex.rxjava3.core.Single;

import io.calvaza.app.mvp.filters.NodeFilter;

public interface MapManager {
    Single computeBookmarks();

    Single computeMaps(String tourId, NodeFilter nodeFilter);

    Single<Boolean> isOnAMap(String tourId, NodeFilter nodeFilter, String nodeId);

    Single<Boolean> isOnBookmarkMap(String nodeId);
}
