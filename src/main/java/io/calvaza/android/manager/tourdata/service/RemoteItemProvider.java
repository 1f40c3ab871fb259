/*
 * Contract for obtaining the remote item for an id, either as a tour set or as a tour.
 */
package io.calvaza.android.manager.tourdata.service;

import io.calvaza.android.manager.tourdata.RemoteItem;
import io.calvaza.android.manager.tourdata.models.server.AssetDecorated;

public interface RemoteItemProvider {
	RemoteItem<? extends AssetDecorated> get(boolean isTourSet, String itemId);
}
