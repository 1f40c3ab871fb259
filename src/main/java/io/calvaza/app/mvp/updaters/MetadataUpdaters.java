package io.calvaza.app.mvp.updaters;

import Z2.k_2;

/**
 * Metadata refreshes, returned as streams so that callers can watch for completion.
 */
public interface MetadataUpdaters {

    k_2 updateTourSetMetadata();

    k_2 updateTourMetadata(String tourId);
}
