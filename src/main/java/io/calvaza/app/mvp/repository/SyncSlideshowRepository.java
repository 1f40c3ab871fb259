package io.calvaza.app.mvp.repository;

import Z2.s_2;

/**
 * Looks up the synchronised slideshow attached to a POI.
 */
public interface SyncSlideshowRepository {

    s_2 syncSlideshowForPoi(String poiId);
}
