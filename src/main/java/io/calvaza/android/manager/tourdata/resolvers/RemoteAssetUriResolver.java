/*
 * Builds remote Uris by appending the path of the chosen asset file to a fixed base Uri, or
 * returns null when no file is chosen.
 */
package io.calvaza.android.manager.tourdata.resolvers;

import android.net.Uri;

import io.calvaza.android.manager.tourdata.models.beans.Usage;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.models.beans.assets.AssetFile;
import io.calvaza.android.manager.tourdata.resolvers.files.AssetFileResolver;

public class RemoteAssetUriResolver implements AssetUriResolver {
	private final Uri baseUrl;

	private final AssetFileResolver assetFileResolver;

	public RemoteAssetUriResolver(String baseUrlString, AssetFileResolver assetFileResolver) {
		this.baseUrl = Uri.parse(baseUrlString);
		this.assetFileResolver = assetFileResolver;
	}

	@Override public Uri resolveUriFor(Usage usage, Asset asset) {
		AssetFile file = assetFileResolver.resolve(usage, asset);

		// Leading slashes are stripped, so a base ending in /tours and file path /img/a.jpg yield
		// /tours/img/a.jpg with no empty segment.
		return file == null
				? null
				: baseUrl.buildUpon().appendEncodedPath(file.getPath().replaceFirst("^(/)+", "")).build();
	}
}
