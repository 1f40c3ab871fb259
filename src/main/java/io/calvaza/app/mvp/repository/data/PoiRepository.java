/*
 * Loads POIs as untyped Singles: by id with or without details, the details alone, by a list of
 * codes, all POIs of one tour under a NodeFilter, or bookmarks.
 */
package io.calvaza.app.mvp.repository.data;

import io.reactivex.rxjava3.core.Single;

import io.calvaza.app.mvp.filters.NodeFilter;

import java.util.List;

public interface PoiRepository {

    /**
     * includeDetails is a boxed Boolean, so passing null compiles here.
     */
    Single get(String poiId, Boolean includeDetails);

    Single get(String poiId);

    Single details(String poiId);

    Single get(List<String> poiCodes);

    Single all(String tourId, NodeFilter filter);

    Single bookmarks();
}
