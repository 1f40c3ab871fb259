/*
 * Requests slideshow sync data for one POI id, returned as an untyped Single.
 */
package io.calvaza.app.mvp.repository;

import io.reactivex.rxjava3.core.Single;

public interface SyncSlideshowRepository {

    Single syncSlideshowForPoi(String poiId);
}
