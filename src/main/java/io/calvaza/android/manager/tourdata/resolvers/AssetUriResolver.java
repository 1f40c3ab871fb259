/*
 * Contract for turning an asset, in the context of a usage, into a Uri, or null when unresolved.
 */
package io.calvaza.android.manager.tourdata.resolvers;

import android.net.Uri;

import io.calvaza.android.manager.tourdata.models.beans.Usage;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;

public interface AssetUriResolver {
    Uri resolveUriFor(Usage usage, Asset asset);
}
