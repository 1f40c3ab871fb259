/*
 * Declares a store of MD5 values kept per asset id and usage, with get, put and clear operations.
 */
package io.calvaza.android.manager.tourdata.persistence;

import io.calvaza.android.manager.tourdata.models.beans.Usage;

public interface AssetMetadataRepository {
    String getMd5(Usage usage, String assetId);

    void putMd5(Usage usage, String assetId, String assetMd5);

    void clear();
}
