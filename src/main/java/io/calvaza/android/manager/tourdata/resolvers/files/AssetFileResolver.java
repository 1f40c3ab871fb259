/*
 * Contract for choosing which stored file of an asset suits a given usage.
 */
package io.calvaza.android.manager.tourdata.resolvers.files;

import io.calvaza.android.manager.tourdata.models.beans.Usage;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.models.beans.assets.AssetFile;

public interface AssetFileResolver {
	AssetFile resolve(Usage usage, Asset asset);
}
