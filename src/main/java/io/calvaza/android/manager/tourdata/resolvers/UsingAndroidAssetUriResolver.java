/*
 * Prefers an asset bundled in the Android package over whatever the inner resolver returns. The
 * converter maps the asset to a candidate Uri, and the predicate checks that this Uri exists. The
 * first non-null value, taken from that candidate and then the inner result, is returned.
 */
package io.calvaza.android.manager.tourdata.resolvers;

import android.net.Uri;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.Predicate;
import io.calvaza.android.manager.tourdata.models.beans.Usage;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;

public class UsingAndroidAssetUriResolver implements AssetUriResolver {
    private final AssetUriResolver innerResolver;
    private final Converter<Asset, Uri> assetToAndroidAssetUriConverter;
    private final Predicate<Uri> androidAssetExistsPredicate;

    public UsingAndroidAssetUriResolver(AssetUriResolver innerResolver,
                                        Converter<Asset, Uri> assetToAndroidAssetUriConverter,
                                        Predicate<Uri> androidAssetExistsPredicate) {
        this.innerResolver = innerResolver;
        this.assetToAndroidAssetUriConverter = assetToAndroidAssetUriConverter;
        this.androidAssetExistsPredicate = androidAssetExistsPredicate;
    }

    /**
     * Returns the first non-null argument in order, or null if all are null or none are given.
     */
    private Uri firstNotNull(Uri... uris) {
        for (Uri uri : uris) {
            if (uri != null) {
                return uri;
            }
        }
        return null;
    }

    private Uri resolveFor(Asset asset) {
        Uri uri = assetToAndroidAssetUriConverter.convert(asset);

		return androidAssetExistsPredicate.apply(uri) ? uri : null;
    }

    @Override
    public Uri resolveUriFor(Usage usage, Asset asset) {
        // Both arguments are evaluated before firstNotNull runs, so the inner resolver is always
        // called, even when the bundled asset exists.
        return firstNotNull(resolveFor(asset), innerResolver.resolveUriFor(usage, asset));
    }
}
