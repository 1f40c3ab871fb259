/*
 * Loads tours as untyped Singles: one by id, its details, or all tours that pass a NodeFilter.
 */
package io.calvaza.app.mvp.repository.data;

import io.reactivex.rxjava3.core.Single;

import io.calvaza.app.mvp.filters.NodeFilter;

public interface TourRepository {

    Single get(String tourId);

    Single details(String tourId);

    Single all(NodeFilter filter);

}
