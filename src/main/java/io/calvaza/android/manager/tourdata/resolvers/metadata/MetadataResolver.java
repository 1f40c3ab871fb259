/*
 * Contract for resolving an asset's ratio, or null when unknown.
 */
package io.calvaza.android.manager.tourdata.resolvers.metadata;

import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;

public interface MetadataResolver {
    Float resolveRatioFor(Asset asset);
}
