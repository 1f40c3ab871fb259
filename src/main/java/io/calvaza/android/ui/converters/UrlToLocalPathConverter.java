/*
 * Maps a URL to an absolute path inside a base folder, fetched from a provider on each call. For
 * http, https and file URLs, the last path segment becomes the file name. For the asset scheme, an
 * injected converter turns the id after the scheme into a file name. Other or empty URLs are
 * logged and give null.
 */
package io.calvaza.android.ui.converters;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.Provider;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.ui.Logger;

import java.io.File;

public class UrlToLocalPathConverter implements Converter<String, String> {

    private static final String SCHEME_ASSET = "wzasset://";
    private final Provider<File> baseFolderProvider;
    private final Converter<String, String> assetIdToFilenameConverter;
    private final Logger logger;

    public UrlToLocalPathConverter(final Provider<File> baseFolderProvider,
                                   final Converter<String, String> assetIdToFilenameConverter,
                                   final Logger logger) {
        this.baseFolderProvider = baseFolderProvider;
        this.assetIdToFilenameConverter = assetIdToFilenameConverter;
        this.logger = logger;
    }

    @Override
    public String convert(final String url) {
        if (StringUtils.isNotEmpty(url)) {
            if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")) {
                String filename = url.substring(url.lastIndexOf("/"));
                return new File(baseFolderProvider.get(), filename).getAbsolutePath();
            }
            if (url.startsWith(SCHEME_ASSET)) {
                final String assetId = url.substring(SCHEME_ASSET.length());
                final String filename = assetIdToFilenameConverter.convert(assetId);
                return new File(baseFolderProvider.get(), filename).getAbsolutePath();
            }
        }
        logger.debug("Not supported uri: " + url);
        return null;
    }
}
