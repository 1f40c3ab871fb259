package io.calvaza.app.mvp.managers;

import Z2.k_2;

import java.util.List;

/**
 * Per tour, lists the required assets or downloads them.
 */
public interface TourAssetManager {
    k_2<List<String>> downloadRequiredAssets(String tourId);

    k_2<List<String>> requiredAssets(String tourId);
}
