/*
 * Wraps another RelativeAssetsResolver and narrows both of its streams with the same Asset
 * predicate. Each emission of the inner stream is expanded through FuncInjector.split(), and items
 * the predicate rejects are dropped. toList then gathers the remaining items into a single list,
 * emitted once the inner stream completes.
 */
package io.calvaza.android.manager.tourdata.resolvers;

import rx.Observable;

import io.calvaza.android.common.Predicate;
import io.calvaza.android.manager.tourdata.RelativeAssetsResolver;
import io.calvaza.android.manager.tourdata.injectors.rx.FuncInjector;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.predicates.IsAssetUsedAsMapPredicate;

public class FilteringRelativeAssetsResolver implements RelativeAssetsResolver {
	private final RelativeAssetsResolver innerResolver;
	private final Predicate<Asset> assetPredicate;

	/**
	 * The parameter is typed as IsAssetUsedAsMapPredicate but is stored and used only as a
	 * Predicate of Asset.
	 */
	public FilteringRelativeAssetsResolver(RelativeAssetsResolver innerResolver, IsAssetUsedAsMapPredicate assetPredicate) {
		this.innerResolver = innerResolver;
		this.assetPredicate = assetPredicate;
	}

	@Override
	public Observable inventoryAssets() {
		return innerResolver.inventoryAssets()
				.concatMap(FuncInjector.split()).filter(FuncInjector.fromPredicate(assetPredicate)).toList();
	}

	@Override
	public Observable tourAssetsFor(String tourId) {
		return innerResolver.tourAssetsFor(tourId)
				.concatMap(FuncInjector.split()).filter(FuncInjector.fromPredicate(assetPredicate)).toList();
	}
}
