/*
 * Maps a uri to a fixed "shared.<extension>" file in the shared folder, taking the extension from
 * the injected converter.
 */
package io.calvaza.app.converters.data;


import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;

import java.io.File;

public class StringUriToSharedFileConverter implements Converter<String, File> {

    private final File sharedFolder;
    private final Converter<String, String> uriToExtensionConverter;

    public StringUriToSharedFileConverter(final File shareFolder, final Converter<String, String> uriToExtensionConverter) {
        this.sharedFolder = shareFolder;
        this.uriToExtensionConverter = uriToExtensionConverter;
    }

    @Override
    public File convert(final String uriString) {
        final String extension = uriToExtensionConverter.convert(uriString);
        // An empty or null extension falls back to "data". Uris with the same extension, such as
        // two that both give "pdf", map to the same shared.pdf path.
        return new File(sharedFolder, "shared." + (StringUtils.isEmptyOrNull(extension) ? "data" : extension));
    }
}
