/*
 * Picks an asset's file for a usage. The factory turns the usage into a converter from the
 * original file's format to an ordered list of transformation names. The first name that matches a
 * transformed file wins, and the original file is the fallback.
 */
package io.calvaza.android.manager.tourdata.resolvers.files;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.Usage;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.models.beans.assets.AssetFile;

import java.util.List;

public class OptimalAssetFileResolver implements AssetFileResolver {
    private Converter<Usage, Converter<String, List<String>>> formatToTransformationFactory;

    public OptimalAssetFileResolver(Converter<Usage, Converter<String, List<String>>> formatToTransformationFactory) {
        this.formatToTransformationFactory = formatToTransformationFactory;
    }

	@Override public AssetFile resolve(Usage usage, Asset asset) {
		if(asset == null) {
			return null;
		}
		AssetFile originalFile = asset.getOriginalFile();
		String format = originalFile.getFormat();

		List<String> formatPreferences = formatToTransformationFactory.convert(usage).convert(format);

		// Preference order decides, not file order. With preferences [thumb, default] and
		// transformed files [default, thumb], thumb is returned. An empty list yields the original
		// file.
		for (String pref : formatPreferences) {
			for (AssetFile file : asset.getTransformedFiles()) {
				if (pref.equals(file.getTransformation())) {
					return file;
				}
			}
		}
		return originalFile;
	}
}
