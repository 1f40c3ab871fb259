package io.calvaza.app.mvp.repository.tour;

import Z2.k_2;

import io.calvaza.app.mvp.bean.AssetIdentifier;

/**
 * Reads tour POIs and asset media through the older tour model.
 */
public interface LegacyTourRepository {

    k_2 observePoiListItem(String poiId, String tourId);

    k_2 observeAssetMedia(AssetIdentifier asset);
}
