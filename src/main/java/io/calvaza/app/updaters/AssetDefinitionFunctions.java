/*
 * Plugs two static helpers into RxJava 3 stream operators: test passes a definition only when its
 * target type is inventory, and apply expands one definition into its assets through
 * TourAssetsByLocale.convertToAssets. It holds no state.
 */
package io.calvaza.app.updaters;

import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Predicate;

import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manifest.models.AssetDefinition;

import java.util.List;

// Serves both as the definition-to-assets conversion and as the inventory filter
public final class AssetDefinitionFunctions implements Function<AssetDefinition, List<Asset>>,
        Predicate<AssetDefinition> {

    @Override
    public List<Asset> apply(AssetDefinition assetDefinition) {
        return TourAssetsByLocale.convertToAssets(assetDefinition);
    }

    @Override
    public boolean test(AssetDefinition assetDefinition) {
        return FilteringRelativeAssetsResolver.isInventoryAsset(assetDefinition);
    }
}
