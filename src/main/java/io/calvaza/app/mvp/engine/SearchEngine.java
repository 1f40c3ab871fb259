/*
 * Searches points of interest: one id by identifier and layer as a Single, or filtered query
 * matches as an Observable.
 */
package io.calvaza.app.mvp.engine;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import io.calvaza.app.mvp.filters.NodeFilter;

public interface SearchEngine {
    Single searchPoiIdIdentifiedBy(final String identifier, final String layer);

    Observable searchPois(final String query, final NodeFilter nodeFilter);
}
