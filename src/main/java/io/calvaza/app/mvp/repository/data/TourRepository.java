package io.calvaza.app.mvp.repository.data;

import Z2.s_2;

import io.calvaza.app.mvp.filters.NodeFilter;

/**
 * Tour data source; details loads the full record, while all returns the tours matching the
 * filter.
 */
public interface TourRepository {

    s_2 get(String tourId);

    s_2 details(String tourId);

    s_2 all(NodeFilter filter);

}
