/*
 * Turns one manifest asset definition into a list of tour-data assets. The definition's main file
 * is appended to its transformed files, and each file becomes an AssetFile. Files that share a key
 * are gathered under one Asset.Builder kept in a map, while a parallel list records the order in
 * which keys first appeared, so the built assets come out in that order. The key is derived only
 * from the definition's id, so one call yields at most one asset, and none when the id is null or
 * no file has both an md5 and a path.
 */
package io.calvaza.app.converters.data;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.models.beans.assets.AssetFile;
import io.calvaza.android.manifest.models.AssetDefinition;
import io.calvaza.android.manifest.models.RemoteFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssetDefinitionToAssetConverter implements Converter<AssetDefinition, List<Asset>> {

    @Override
    public List<Asset> convert(AssetDefinition assetDef) {
        final List<Asset> assets = new ArrayList<>();

        final Map<String, io.calvaza.android.manager.tourdata.models.beans.assets.Asset.Builder> assetBuilders = new HashMap<>();
        final List<RemoteFile> transformedFiles = assetDef.getTransformedFiles();
        final List<String> assetOrdering = new ArrayList<>();

        // The main file is therefore visited last, after every transformed file of the definition.
        transformedFiles.add(assetDef.getMainFile());

        for (final RemoteFile transformedFile : transformedFiles) {
            final long size = transformedFile.getSize();
            final String usage = assetDef.getUsage();
            final String assetDefinitionId = assetDef.getAssetId();
            final String format = transformedFile.getFormat();
            final String md5 = transformedFile.getMd5();
            final String path = transformedFile.getPath();
            final String transformation = transformedFile.getLabel();
            String uri = transformedFile.getUrl();

            // only keep http(s) urls as provided uri
            final String producerUri;
            if (uri != null && (uri.startsWith("http://") || uri.startsWith("https://"))) {
                producerUri = uri;
            } else {
                producerUri = null;
            }

            // Files missing the id, md5 or path are dropped without error and add nothing to the
            // result.
            if (assetDefinitionId != null && md5 != null && path != null) {
                // Every file of the same definition produces the same key, so the builder is
                // created on the first kept file and reused for the rest.
                final String key = assetDefinitionId.concat("-");
                if (!assetBuilders.containsKey(key)) {
                    assetOrdering.add(key);
                    final io.calvaza.android.manager.tourdata.models.beans.assets.Asset.Builder assetBuilder =
                            io.calvaza.android.manager.tourdata.models.beans.assets.Asset.Builder.asset()
                                    .withId(assetDefinitionId)
                                    .withTitle(null)
                                    .withSubject(null)
                                    .withDescription(null)
                                    .withUsage(usage);
                    assetBuilders.put(key, assetBuilder);
                }
                final AssetFile assetFile = AssetFile.Builder.assetFile()
                        .withFormat(format)
                        .withMd5(md5)
                        .withPath(path)
                        .withProvidedUri(producerUri)
                        .withSize(size)
                        .withTransformation(transformation)
                        .withMetadata(null)
                        .build();
                // Only a file labelled exactly "original" becomes the original file; any other
                // label, including null, is added as a transformed file.
                if ("original".equals(assetFile.getTransformation())) {
                    final io.calvaza.android.manager.tourdata.models.beans.assets.Asset.Builder builder =
                            assetBuilders.get(key);
                    builder.withOriginalFile(assetFile);
                } else {
                    final io.calvaza.android.manager.tourdata.models.beans.assets.Asset.Builder builder =
                            assetBuilders.get(key);
                    builder.withTransformedFiles(assetFile);
                }
            }
        }

        // keep the order in which assets were first seen
        for (final String orderId : assetOrdering) {
            assets.add(assetBuilders.get(orderId).build());
        }

        return assets;
    }

}
