/*
 * Contract for checking and synchronising global assets and, per tour, checking for updates and
 * synchronising metadata and assets; checks return Single, synchronisation returns Observable.
 */
package io.calvaza.android.manager.tourdata;

import rx.Observable;
import rx.Single;

public interface ToursqlManager {

    Single checkForGlobalAssetUpdates();

    Observable synchroniseGlobalAssets();

    Single checkForTourUpdates(String tourId);

    Observable synchroniseMetadataRepository(String tourId);

    Observable synchroniseTourAssets(String tourId);

}
