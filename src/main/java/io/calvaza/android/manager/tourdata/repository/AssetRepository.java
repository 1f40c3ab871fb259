/*
 * Declares RxJava Single lookups of assets, by node id or by relation.
 */
package io.calvaza.android.manager.tourdata.repository;

import rx.Single;

public interface AssetRepository
{
    Single assetById(String nodeId);

    Single assetByRelation(String nodeId, String assetUsage, String locale);
}
