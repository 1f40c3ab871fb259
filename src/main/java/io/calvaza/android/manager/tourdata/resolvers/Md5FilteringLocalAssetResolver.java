/*
 * Chooses between a local and a remote Uri by checking that the stored local file is the expected
 * one. The local resolver and the AssetFileResolver are both asked about the same usage and asset.
 * The chosen file's MD5 is then compared with the value AssetMetadataRepository holds for that
 * usage and asset id. Only a match keeps the local Uri; otherwise the remote resolver answers.
 */
package io.calvaza.android.manager.tourdata.resolvers;

import android.net.Uri;

import io.calvaza.android.manager.tourdata.models.beans.Usage;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.models.beans.assets.AssetFile;
import io.calvaza.android.manager.tourdata.persistence.AssetMetadataRepository;
import io.calvaza.android.manager.tourdata.resolvers.files.AssetFileResolver;

public class Md5FilteringLocalAssetResolver implements AssetUriResolver {
    private final AssetMetadataRepository assetMetadataRepository;
    private final AssetUriResolver localUriResolver;
    private final AssetUriResolver remoteUriResolver;
    private final AssetFileResolver assetFileResolver;

    public Md5FilteringLocalAssetResolver(AssetMetadataRepository assetMetadataRepository,
                                          AssetUriResolver localUriResolver,
                                          AssetUriResolver remoteUriResolver,
                                          AssetFileResolver assetFileResolver) {
        this.assetMetadataRepository = assetMetadataRepository;
        this.localUriResolver = localUriResolver;
        this.remoteUriResolver = remoteUriResolver;
        this.assetFileResolver = assetFileResolver;
    }

    @Override
    public Uri resolveUriFor(Usage usage, Asset asset) {
        if(asset == null) {
            return null;
        }
        Uri uri = localUriResolver.resolveUriFor(usage, asset);
        AssetFile assetFile = assetFileResolver.resolve(usage, asset);

        // All three must hold: a local Uri exists, a file was chosen, and the MD5 values match. If
        // any one fails, the remote result is used, and that result may itself be null.
        boolean shouldReturnLocal =
                uri != null &&
                assetFile != null &&
                assetFile.getMd5().equals(assetMetadataRepository.getMd5(usage, asset.getAssetId()));

        return shouldReturnLocal ? uri : remoteUriResolver.resolveUriFor(usage, asset);
    }
}
