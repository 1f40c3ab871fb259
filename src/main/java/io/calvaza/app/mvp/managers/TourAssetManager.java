/*
 * For a tour id, lists the required assets or downloads them; each operation emits lists of
 * strings.
 */
package io.calvaza.app.mvp.managers;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

public interface TourAssetManager {
    Observable<List<String>> downloadRequiredAssets(String tourId);

    Observable<List<String>> requiredAssets(String tourId);
}
