/*
 * Produces the asset lists for inventory and for one tour, moving RxJava 1 streams from the asset
 * inspector into RxJava 3 for filtering and mapping, then back again. Inventory lists come from
 * the definitions the inspector reports that target inventory and also pass the injected inventory
 * predicate. Tour lists start from the tour's locale, looked up in the node repository.
 * TourAssetsByLocale then fetches that tour's definitions in that language and applies the tour
 * predicate, reading both through this class's package-visible fields.
 */
package io.calvaza.app.updaters;

import io.reactivex.rxjava3.core.BackpressureStrategy;

import io.reactivex.rxjava3.functions.Function;

import hu.akarnokd.rxjava3.interop.RxJavaInterop;

import rx.Observable;

import io.calvaza.android.common.Predicate;
import io.calvaza.android.common.Provider;
import io.calvaza.android.manager.tourdata.RelativeAssetsResolver;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.repository.NodeRepository;
import io.calvaza.android.manifest.CalvazaAssetInspector;
import io.calvaza.android.manifest.models.AssetDefinition;
import io.calvaza.android.manifest.models.TargetType;
import io.calvaza.app.converters.data.AssetDefinitionToAssetConverter;

import java.util.List;
import java.util.Objects;


public class FilteringRelativeAssetsResolver implements RelativeAssetsResolver {

    final CalvazaAssetInspector assetInspector;

    /**
     * Resolved on each tourAssetsFor call rather than once at construction.
     */
    private final Provider<NodeRepository> nodeRepositoryProvider;
    private Predicate<AssetDefinition> inventoryAssetsPredicate;
    Predicate<AssetDefinition> tourAssetsPredicate;

    public FilteringRelativeAssetsResolver(CalvazaAssetInspector assetInspector, Provider<NodeRepository> nodeRepositoryProvider, Predicate<AssetDefinition> inventoryAssetsPredicate, Predicate<AssetDefinition> tourAssetsPredicate) {
        this.assetInspector = assetInspector;
        this.nodeRepositoryProvider = nodeRepositoryProvider;
        this.inventoryAssetsPredicate = inventoryAssetsPredicate;
        this.tourAssetsPredicate = tourAssetsPredicate;
    }

    /**
     * The target-type filter runs first, so the injected predicate only ever sees inventory
     * definitions.
     */
    @Override
    public Observable<List<Asset>> inventoryAssets() {
        // Each definition that passes the filters expands into a list of assets, one list per
        // definition, with buffering backpressure; the data manager splits the lists.
        return RxJavaInterop.toV1Observable(
        RxJavaInterop.toV3Observable(assetInspector.getAssets())
                .filter(new AssetDefinitionFunctions())
                .filter(assetDefinition -> inventoryAssetsPredicate.apply(assetDefinition))
                .map(new Function<AssetDefinition, List<Asset>>() {
                    @Override
                    public List<Asset> apply(AssetDefinition assetDefinition) {
                        return (new AssetDefinitionToAssetConverter().convert(assetDefinition));
                    }
                }), BackpressureStrategy.BUFFER);
    }

    @Override
    public Observable<List<Asset>> tourAssetsFor(String tourId) {
        // The locale arrives untyped and is cast to String. A non-string value fails the cast and,
        // like a failed lookup, lands in the error handler below.
        io.reactivex.rxjava3.core.Observable<List<Asset>> localeAssets = RxJavaInterop.toV3Single(nodeRepositoryProvider.get().localeForNode(tourId))
                .map(locale -> (String) locale)
                .flatMapObservable(new TourAssetsByLocale(this, tourId));

        io.reactivex.rxjava3.core.Observable<List<Asset>> r = io.reactivex.rxjava3.core.Observable.empty();
        Objects.requireNonNull(r, "other is null");
        // Without a locale for the tour there are no tour assets; the stream is converted to a
        // buffered one.
        return RxJavaInterop.toV1Observable(localeAssets.onErrorResumeWith(r), BackpressureStrategy.BUFFER);
    }

    /* predicates */

    public static boolean isInventoryAsset(AssetDefinition d) {
        // A null definition throws here; a definition with any other target type returns false.
        return d.getTargetType() == TargetType.INVENTORY;
    }

}
