/*
 * Builds file-scheme Uris for assets kept under one base folder, using the AssetFileResolver to
 * choose which file of the asset to point at.
 */
package io.calvaza.android.manager.tourdata.resolvers;

import android.net.Uri;

import io.calvaza.android.manager.tourdata.models.beans.Usage;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.models.beans.assets.AssetFile;
import io.calvaza.android.manager.tourdata.resolvers.files.AssetFileResolver;

public class LocalAssetUriResolver implements AssetUriResolver {
    private final String baseFolder;
    private final AssetFileResolver assetFileResolver;

    public LocalAssetUriResolver(String folder, AssetFileResolver assetFileResolver) {
        // Trailing slashes are stripped so that joining with the file path adds exactly one
        // separator, e.g. "/data/tours//" becomes "/data/tours".
        baseFolder = folder.replaceAll("(/)+$", "");
        this.assetFileResolver = assetFileResolver;
    }

    @Override
    public Uri resolveUriFor(Usage usage, Asset asset) {
        AssetFile file = assetFileResolver.resolve(usage, asset);
        return file == null
                ? null
                : new Uri.Builder()
                        .scheme("file")
                        .authority("")
                        .path(baseFolder)
                        .appendEncodedPath(file.getPath().replaceFirst("^(/)+", ""))
                        .build();
    }
}
