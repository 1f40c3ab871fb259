package io.calvaza.android.manager.tourdata.converters;

import android.net.Uri;

import io.calvaza.android.common.Converter;

/**
 * Gives the AssetManager path of a file:///android_asset/ uri, or null for any other uri.
 */
public class UriToAndroidAssetPathConverter implements Converter<Uri, String> {

    private static final String ANDROID_ASSET = "/android_asset/";

    @Override
    public String convert(Uri uri) {
        String path = uri == null ? null : uri.getPath();
        // A null uri leaves path null, so the first test returns before getScheme is called; any
        // scheme other than file also fails.
        if (path == null || !"file".equals(uri.getScheme()) || !path.startsWith(ANDROID_ASSET)) {
            return null;
        }
        return path.substring(ANDROID_ASSET.length());
    }
}
