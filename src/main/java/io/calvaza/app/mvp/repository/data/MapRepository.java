/*
 * Loads map data as untyped Singles: all maps, the items of one tour set narrowed by a NodeFilter,
 * and bookmarks.
 */
package io.calvaza.app.mvp.repository.data;

import io.reactivex.rxjava3.core.Single;

import io.calvaza.app.mvp.filters.NodeFilter;

public interface MapRepository {

    Single allMaps();

    Single mapItems(String tourSetId, NodeFilter filter);

    Single mapBookmarks();
}
