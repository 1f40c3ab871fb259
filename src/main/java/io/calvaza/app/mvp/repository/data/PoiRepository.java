package io.calvaza.app.mvp.repository.data;

import Z2.s_2;

import io.calvaza.app.mvp.filters.NodeFilter;

import java.util.List;

/**
 * POI data source; details loads the full record, while get can skip the details.
 */
public interface PoiRepository {

    s_2 get(String poiId, Boolean includeDetails);

    s_2 get(String poiId);

    s_2 details(String poiId);

    /**
     * Looks POIs up by their codes rather than by their ids.
     */
    s_2 get(List<String> poiCodes);

    s_2 all(String tourId, NodeFilter filter);

    s_2 bookmarks();
}
