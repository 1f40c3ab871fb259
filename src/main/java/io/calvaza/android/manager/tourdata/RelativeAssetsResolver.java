/*
 * Contract returning raw observables of assets for one tour or for the inventory.
 */
package io.calvaza.android.manager.tourdata;

import rx.Observable;

public interface RelativeAssetsResolver {

    Observable tourAssetsFor(String tourId);

    Observable inventoryAssets();

}
