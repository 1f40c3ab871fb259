/*
 * Observes a POI list item within a tour, and the media for an AssetIdentifier, each as an untyped
 * Observable.
 */
package io.calvaza.app.mvp.repository.tour;

import io.reactivex.rxjava3.core.Observable;

import io.calvaza.app.mvp.bean.AssetIdentifier;

public interface LegacyTourRepository {

    Observable observePoiListItem(String poiId, String tourId);

    Observable observeAssetMedia(AssetIdentifier asset);
}
