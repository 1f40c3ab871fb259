/*
 * Chooses which factory builds the remote item for an id: the tour-set factory when isTourSet is
 * true, and the tour factory otherwise. Both kinds come back as remote items over asset-decorated
 * models, so callers can treat tours and tour sets alike. The id is passed to the chosen factory
 * unchanged.
 */
package io.calvaza.android.manager.tourdata.service;

import io.calvaza.android.manager.tourdata.RemoteItem;
import io.calvaza.android.manager.tourdata.factories.RemoteItemFactory;
import io.calvaza.android.manager.tourdata.models.server.AssetDecorated;
import io.calvaza.android.manager.tourdata.models.server.Tour;
import io.calvaza.android.manager.tourdata.models.server.TourSet;

public class DefaultRemoteItemProvider implements RemoteItemProvider {

	private final RemoteItemFactory<TourSet> remoteTourSetFactory;
	private final RemoteItemFactory<Tour> remoteTourFactory;

	public DefaultRemoteItemProvider(RemoteItemFactory<TourSet> remoteTourSetFactory, RemoteItemFactory<Tour> remoteTourFactory) {
		this.remoteTourSetFactory = remoteTourSetFactory;
		this.remoteTourFactory = remoteTourFactory;
	}

	@Override
	public RemoteItem<? extends AssetDecorated> get(boolean isTourSet, String itemId) {
		if (isTourSet) {
			return remoteTourSetFactory.create(itemId);
		} else { 
			return remoteTourFactory.create(itemId);
		}
	}
}
