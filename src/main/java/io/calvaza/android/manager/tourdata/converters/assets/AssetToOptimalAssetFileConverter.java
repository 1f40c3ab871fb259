/*
 * Picks the file to use for an asset. The injected converter maps the original file's format to
 * transformation identifiers in order of preference. The first identifier with a matching
 * transformed file wins; otherwise the original file is returned.
 */
package io.calvaza.android.manager.tourdata.converters.assets;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.models.beans.assets.AssetFile;

import java.util.List;

public class AssetToOptimalAssetFileConverter implements Converter<Asset, AssetFile> {

    private final Converter<String, List<String>> formatToOptimalTransformationsConverter;

    public AssetToOptimalAssetFileConverter(final Converter<String, List<String>> formatToOptimalTransformationsConverter) {
        this.formatToOptimalTransformationsConverter = formatToOptimalTransformationsConverter;
    }

    @Override
    public AssetFile convert(final Asset asset) {
        final AssetFile originalFile = asset.getOriginalFile();
        final String format = originalFile.getFormat();
        final List<String> transformations = formatToOptimalTransformationsConverter.convert(format);

        // The outer loop runs over identifiers, so preference order governs: for preferences [x,
        // y], a file for x beats a file for y even if y's file is listed earlier.
        for (final String transformationIdentifier : transformations) {
            for (final AssetFile transformation : asset.getTransformedFiles()) {
                if (transformationIdentifier.equals(transformation.getTransformation())) {
                    return transformation;
                }
            }
        }

        return originalFile;
    }
}
