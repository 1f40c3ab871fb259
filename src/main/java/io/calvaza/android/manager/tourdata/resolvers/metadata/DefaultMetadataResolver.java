/*
 * Finds an asset's ratio by converting its original file first. If that gives null, it converts
 * the first transformed file whose transformation is "default".
 */
package io.calvaza.android.manager.tourdata.resolvers.metadata;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.models.beans.assets.AssetFile;

public class DefaultMetadataResolver implements MetadataResolver {
    private final Converter<AssetFile, Float> assetFileToRatioConverter;

    public DefaultMetadataResolver(
    		Converter<AssetFile, Float> assetFileToRatioConverter) {
        this.assetFileToRatioConverter = assetFileToRatioConverter;
	}

    @Override public Float resolveRatioFor(Asset asset) {
		if(asset == null){
			return null;
		}
		//First let's try to extract it from the original file.
		Float r = assetFileToRatioConverter.convert(asset.getOriginalFile());
		if(r != null){
			return r;
		}

		//Has not been possible. Let's check the transformed files.
		for (AssetFile file : asset.getTransformedFiles()) {
			if(file.getTransformation().equals("default")){
				// This converted value is returned even when it is null, and no later transformed
				// file is tried.
				return assetFileToRatioConverter.convert(file);
			}
		}

		return null;
	}
}
