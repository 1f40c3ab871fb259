/*
 * Turns a tour's locale into a stream of asset lists for that tour in that language, taking
 * definitions from the resolver's inspector and keeping those its tour predicate accepts. It also
 * holds the static conversion that AssetDefinitionFunctions delegates to.
 */
package io.calvaza.app.updaters;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.functions.Function;

import hu.akarnokd.rxjava3.interop.RxJavaInterop;

import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manifest.models.AssetDefinition;
import io.calvaza.app.converters.data.AssetDefinitionToAssetConverter;

import java.util.List;

class TourAssetsByLocale implements Function<String, Observable<List<Asset>>> {
    /**
     * Its inspector and tour predicate are read when apply runs, not copied here.
     */
    final FilteringRelativeAssetsResolver resolver;
    final String tourId;

    public TourAssetsByLocale(FilteringRelativeAssetsResolver resolver, String tourId) {
        this.resolver = resolver;
        this.tourId = tourId;
    }

    /**
     * Builds a fresh converter for every definition.
     */
    public static List<Asset> convertToAssets(AssetDefinition assetDefinition) {
        return new AssetDefinitionToAssetConverter().convert(assetDefinition);
    }

    @Override
    public Observable<List<Asset>> apply(String locale) {
        // The definitions that the tour-assets predicate keeps; each can yield several assets: one
        // list per definition, as the data manager splits them.
        return RxJavaInterop.toV3Observable(resolver.assetInspector.getAssetsByIdAndLang(tourId, locale))
                .filter(assetDefinition -> resolver.tourAssetsPredicate.apply(assetDefinition))
                .map(new AssetDefinitionFunctions());
    }

}
