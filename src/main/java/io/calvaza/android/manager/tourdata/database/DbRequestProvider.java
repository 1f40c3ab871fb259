/*
 * Declares one request that fetches an asset for a given usage as a raw-typed Observable.
 */
package io.calvaza.android.manager.tourdata.database;

import rx.Observable;

import io.calvaza.android.manager.tourdata.models.beans.Usage;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;

public interface DbRequestProvider {
    Observable getAsset(Usage usage, Asset asset);
}
