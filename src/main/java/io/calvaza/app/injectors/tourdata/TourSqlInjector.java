/*
 * Builds a RelativeAssetsResolver from the manifest's asset inspector, a node repository reached
 * through a Provider, and PredicateInjector.fixedPredicate(true) in both predicate slots. Each
 * call creates a new resolver.
 */
package io.calvaza.app.injectors.tourdata;

import io.calvaza.android.common.Provider;
import io.calvaza.android.manager.tourdata.RelativeAssetsResolver;
import io.calvaza.android.manager.tourdata.CalvazaData;
import io.calvaza.android.manager.tourdata.repository.NodeRepository;
import io.calvaza.android.manifest.CalvazaManifest;
import io.calvaza.app.injectors.PredicateInjector;
import io.calvaza.app.updaters.FilteringRelativeAssetsResolver;

public class TourSqlInjector {
	
	public static RelativeAssetsResolver allRelativeAssetsResolver()
	{
		return new FilteringRelativeAssetsResolver(
			CalvazaManifest.getAssetInspector(), 
			new Provider<NodeRepository>() {
				@Override
				public NodeRepository get()
				{
					// This runs on every get() call rather than when the resolver is built, so the
					// resolver reaches CalvazaData only when it asks for the repository.
					return CalvazaData.nodeRepository();
				}
			},
			PredicateInjector.fixedPredicate(true),
			PredicateInjector.fixedPredicate(true)
		);
	}

}
