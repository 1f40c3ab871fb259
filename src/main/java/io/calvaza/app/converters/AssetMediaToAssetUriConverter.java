/*
 * Returns the URI the asset media already holds. A null media throws NullPointerException.
 */
package io.calvaza.app.converters;

import io.calvaza.android.common.Converter;
import io.calvaza.app.mvp.bean.AssetMedia;
import io.calvaza.app.mvp.bean.AssetUri;

public class AssetMediaToAssetUriConverter implements Converter<AssetMedia, AssetUri> {

    @Override
    public AssetUri convert(AssetMedia assetMedia) {
        return assetMedia.getAssetUri();
    }
}
