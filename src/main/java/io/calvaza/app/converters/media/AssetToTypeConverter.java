/*
 * Lower-cases the original file's format and tests it against a fixed sequence of checks, and the
 * first match wins. A missing asset, file or format becomes "", which matches nothing and so gives
 * UNKNOWN.
 */
package io.calvaza.app.converters.media;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.models.beans.assets.AssetFile;
import io.calvaza.app.mvp.bean.AssetType;

/**
 * The kind of an asset, read from the format (MIME type) of its original file.
 */
public class AssetToTypeConverter implements Converter<Asset, AssetType> {

    @Override
    public AssetType convert(Asset asset) {
        AssetFile file = asset == null ? null : asset.getOriginalFile();
        String format = file == null || file.getFormat() == null ? "" : file.getFormat().toLowerCase();
        if (format.startsWith("image/")) {
            return AssetType.IMAGE;
        } else if (format.startsWith("audio/")) {
            return AssetType.AUDIO;
        } else if (format.startsWith("video/") || format.equals("application/x-mpegurl")) {
            return AssetType.VIDEO;
        } else if (format.startsWith("text/")) {
            return AssetType.TEXT;
        } else if (format.equals("application/zip")) {
            return AssetType.ZIP;
        } else if (format.contains("kml")) {
            return AssetType.KML;
        }
        return AssetType.UNKNOWN;
    }
}
