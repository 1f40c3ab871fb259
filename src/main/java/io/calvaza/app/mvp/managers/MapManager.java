package io.calvaza.app.mvp.managers;

import Z2.s_2;

import io.calvaza.app.mvp.filters.NodeFilter;

/**
 * Map lookups scoped by tour and a node filter, plus bookmark maps.
 */
public interface MapManager {
    s_2 computeBookmarks();

    s_2 computeMaps(String tourId, NodeFilter nodeFilter);

    s_2<Boolean> isOnAMap(String tourId, NodeFilter nodeFilter, String nodeId);

    s_2<Boolean> isOnBookmarkMap(String nodeId);
}
