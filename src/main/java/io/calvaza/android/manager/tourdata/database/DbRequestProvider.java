package io.calvaza.android.manager.tourdata.database;

import i5.m_2;

import io.calvaza.android.manager.tourdata.models.beans.Usage;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;

/**
 * Builds the request that fetches an asset's content for a usage.
 */
public interface DbRequestProvider {
    m_2 getAsset(Usage usage, Asset asset);
}
