/*
 * Common view of models that carry Asset entries, such as Tour and TourSet.
 */
package io.calvaza.android.manager.tourdata.models.server;

import java.util.List;

public interface AssetDecorated{

	public List<Asset> getAssets();
}
