/*
 * Wraps another AssetUriResolver and passes its Uri through only when the predicate accepts that
 * Uri's path as an existing file. A null inner result and a rejected path both become null.
 */
package io.calvaza.android.manager.tourdata.resolvers;

import android.net.Uri;

import io.calvaza.android.common.Predicate;
import io.calvaza.android.manager.tourdata.models.beans.Usage;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;

public class ExistingLocalAssetUriResolver implements AssetUriResolver {
    private final AssetUriResolver localAssetUriResolver;
    private final Predicate<String> fileExistsPredicate;

    public ExistingLocalAssetUriResolver(AssetUriResolver localAssetUriResolver,
                                         Predicate<String> fileExistsPredicate) {
        this.localAssetUriResolver = localAssetUriResolver;
        this.fileExistsPredicate = fileExistsPredicate;
    }

    @Override
    public Uri resolveUriFor(Usage usage, Asset asset) {
        Uri uri = localAssetUriResolver.resolveUriFor(usage, asset);
        // The null check has to come first, because getPath is called on the inner result before
        // the predicate runs.
        return uri != null && fileExistsPredicate.apply(uri.getPath()) ? uri : null;
    }
}
