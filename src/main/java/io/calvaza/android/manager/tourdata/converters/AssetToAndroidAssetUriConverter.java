/*
 * Maps an asset bean to a URI by appending three path segments to a fixed base URI, making the
 * asset id URL-safe through an injected converter before it becomes the last segment.
 */
package io.calvaza.android.manager.tourdata.converters;

import android.net.Uri;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;

/**
 * Builds a URI under the base URI's path as calvaza-ui/inventory-assets/<id>, with the id passed
 * through the URL-safe converter first.
 */
public class AssetToAndroidAssetUriConverter implements Converter<Asset, Uri> {

    private final Converter<String,String> idToUrlSafeConverter;

    private final Uri baseUri;

    public AssetToAndroidAssetUriConverter(final Converter<String, String> idToUrlSafeConverter, final Uri baseUri) {
        this.idToUrlSafeConverter = idToUrlSafeConverter;
        this.baseUri = baseUri;
    }

    @Override
    public Uri convert(final Asset value) {
        // A null asset yields a null URI rather than a base-only path.
        if (value == null) return null;

        final String assetId = idToUrlSafeConverter.convert(value.getAssetId());

        // Uri is immutable, so buildUpon leaves baseUri untouched and each call starts from the
        // same base.
        return baseUri.buildUpon()
                .appendPath("calvaza-ui")
                .appendPath("inventory-assets")
                .appendPath(assetId)
                .build();
    }
}
