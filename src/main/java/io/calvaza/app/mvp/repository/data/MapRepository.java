package io.calvaza.app.mvp.repository.data;

import Z2.s_2;

import io.calvaza.app.mvp.filters.NodeFilter;

/**
 * Map data source; mapItems narrows a tour set's items with the given filter.
 */
public interface MapRepository {

    s_2 allMaps();

    s_2 mapItems(String tourSetId, NodeFilter filter);

    s_2 mapBookmarks();
}
