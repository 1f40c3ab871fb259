/*
 * Reports and downloads the assets a tour needs, using ToursqlManager for both the global assets
 * and the tour's own. requiredAssets turns the update checks into one AssetData per missing asset.
 * downloadRequiredAssets synchronises the assets, resolves each one to a file, and yields one
 * AssetData per resolved file. Both streams carry only the size and pass through the transformer
 * that RxInjectors supplies for AssetData.
 */
package io.calvaza.app.managers;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.functions.Function;

import hu.akarnokd.rxjava3.interop.RxJavaInterop;

import io.calvaza.android.common.Predicate;
import io.calvaza.android.manager.tourdata.ToursqlManager;
import io.calvaza.android.manager.tourdata.models.beans.Usage;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.models.beans.assets.AssetFile;
import io.calvaza.android.manager.tourdata.models.db.MissingAsset;
import io.calvaza.android.manager.tourdata.resolvers.files.AssetFileResolver;
import io.calvaza.app.injectors.RxInjectors;
import io.calvaza.app.mvp.bean.data.AssetData;
import io.calvaza.app.mvp.injectors.rx.FuncInjector;
import io.calvaza.app.mvp.managers.TourAssetManager;


public class DbTourAssetManager implements TourAssetManager {

    private final ToursqlManager toursqlManager;
    /**
     * Decides whether an asset is resolved as a map asset or as a global one.
     */
    private final Predicate<Asset> isMapUsedAssetPredicate;
    private final AssetFileResolver assetFileResolver;

    public DbTourAssetManager(ToursqlManager toursqlManager,
                              Predicate<Asset> isMapUsedAssetPredicate,
                              AssetFileResolver assetFileResolver) {
        this.toursqlManager = toursqlManager;
        this.assetFileResolver = assetFileResolver;
        this.isMapUsedAssetPredicate = isMapUsedAssetPredicate;
    }

    /**
     * concat subscribes to the tour check only after the global check completes, so global missing
     * assets come first. The result of each Single is flattened into individual items by
     * FuncInjector.split().
     */
    private Observable missingAssets(String tourId) {
        return Observable.concat(
                RxJavaInterop.toV3Single(toursqlManager.checkForGlobalAssetUpdates())
                        .toObservable().flatMap(FuncInjector.split()),
                RxJavaInterop.toV3Single(toursqlManager.checkForTourUpdates(tourId))
                        .toObservable().flatMap(FuncInjector.split()));
    }

    /**
     * The same ordering applies here: global synchronisation completes before the tour's
     * synchronisation starts, and both library streams are adapted to RxJava 3.
     */
    private Observable synchroniseAssets(String tourId) {
        return Observable.concat(RxJavaInterop.toV3Observable(
                toursqlManager.synchroniseGlobalAssets()),
                RxJavaInterop.toV3Observable(toursqlManager.synchroniseTourAssets(tourId)));
    }

    @Override
    public Observable downloadRequiredAssets(String tourId) {
        return synchroniseAssets(tourId).flatMap(new Function<Asset, Observable>() {
            @Override
            public Observable apply(Asset asset) {
                // For example, an asset the predicate accepts is resolved under Usage.MAP, and
                // every other asset under Usage.GLOBAL.
                Usage usage = DbTourAssetManager.this.isMapUsedAssetPredicate.apply(asset) ? Usage.MAP : Usage.GLOBAL;
                AssetFile assetFile = DbTourAssetManager.this.assetFileResolver.resolve(usage, asset);

                // An asset with no resolvable file is dropped instead of failing the stream.
                if (assetFile == null) {
                    return Observable.empty();
                }
                return Observable.just(assetFile);
            }
        }).map(new Function<AssetFile, AssetData>() {
            @Override
            public AssetData apply(AssetFile assetFile) {
                return AssetData.Builder.assetData()
                        .withSize(assetFile.getSize())
                        .build();
            }
        }).compose(RxInjectors.transformerProvider().getForClass(AssetData.class));
    }


    @Override
    public Observable requiredAssets(String tourId) {
        return missingAssets(tourId).map(new Function<MissingAsset, AssetData>() {
            @Override
            public AssetData apply(MissingAsset missingAsset) {
                return AssetData.Builder.assetData()
                        .withSize(missingAsset.getSize())
                        .build();
            }
        }).compose(RxInjectors.transformerProvider().getForClass(AssetData.class));
    }
}
