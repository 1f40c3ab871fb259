/*
 * Lets an asset file override normal resolution with its own provided Uri. When the chosen file
 * carries a provided string that StringUtils.isNotEmpty accepts, that string is parsed and
 * returned. Otherwise resolution is delegated to the wrapped AssetUriResolver.
 */
package io.calvaza.android.manager.tourdata.resolvers;

import android.net.Uri;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.manager.tourdata.models.beans.Usage;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.models.beans.assets.AssetFile;
import io.calvaza.android.manager.tourdata.resolvers.files.AssetFileResolver;

public class UsingProvidedUriAssetUriResolver implements AssetUriResolver {

	private final AssetFileResolver assetFileResolver;
	private final AssetUriResolver assetUriResolver;

	public UsingProvidedUriAssetUriResolver(AssetFileResolver assetFileResolver,
			AssetUriResolver assetUriResolver) {
		this.assetFileResolver = assetFileResolver;
		this.assetUriResolver = assetUriResolver;
	}

	@Override
	public Uri resolveUriFor(Usage usage, Asset asset) {
		AssetFile assetFile = assetFileResolver.resolve(usage, asset);
		// A null file counts as having no provided Uri, so it falls through to the delegate
		// instead of failing.
		String providedUri = assetFile == null ? null : assetFile.getProvidedUri();
		return StringUtils.isNotEmpty(providedUri)
				? Uri.parse(providedUri)
				: assetUriResolver.resolveUriFor(usage, asset);
	}
}
