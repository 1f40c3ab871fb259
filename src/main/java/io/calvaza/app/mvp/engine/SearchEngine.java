package io.calvaza.app.mvp.engine;

import Z2.k_2;
import Z2.s_2;

import io.calvaza.app.mvp.filters.NodeFilter;

public interface SearchEngine {
    /**
     * Looks up a POI id by identifier within the given layer.
     */
    s_2 searchPoiIdIdentifiedBy(final String identifier, final String layer);

    k_2 searchPois(final String query, final NodeFilter nodeFilter);
}
