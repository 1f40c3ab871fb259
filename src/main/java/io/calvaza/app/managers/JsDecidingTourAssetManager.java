/*
 * Wraps another TourAssetManager and forwards to it only when the JS tour configuration says the
 * tour needs assets before it starts. Otherwise both methods return an empty Observable that
 * completes without emitting anything.
 */
package io.calvaza.app.managers;

import io.reactivex.rxjava3.core.Observable;

import io.calvaza.android.rulesengine.JsTourConfiguration;
import io.calvaza.app.mvp.managers.TourAssetManager;


public class JsDecidingTourAssetManager implements TourAssetManager {

    private final JsTourConfiguration jsTourConfiguration;
    private final TourAssetManager tourAssetManager;

    public JsDecidingTourAssetManager(JsTourConfiguration jsTourConfiguration, TourAssetManager tourAssetManager) {
        this.jsTourConfiguration = jsTourConfiguration;
        this.tourAssetManager = tourAssetManager;
    }

    @Override
    public Observable downloadRequiredAssets(String tourId) {
        // The configuration is asked when this method is called, not when the returned Observable
        // is subscribed to.
        if (jsTourConfiguration.needsAssetsBeforeStart(tourId)) {
            return tourAssetManager.downloadRequiredAssets(tourId);
        }
        return Observable.empty();
    }

    @Override
    public Observable requiredAssets(String tourId) {
        if (jsTourConfiguration.needsAssetsBeforeStart(tourId)) {
            return tourAssetManager.requiredAssets(tourId);
        }
        return Observable.empty();
    }
}
