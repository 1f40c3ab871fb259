/*
 * Replaces a null or empty image URI with a placeholder file URI read from UI configuration at
 * construction; a non-empty URI passes through unchanged.
 */
package io.calvaza.app.converters.views;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.utils.UriUtils;

public class UrlToDefaultUrlConverter implements Converter<String, String> {
    private final String defaultImageUri;

    public UrlToDefaultUrlConverter() {
        String url = CalvazaUi.calvazaUiRetriever().getImagePath("template.mobile2.medias.missing.placeholder.image");
        // The missing-media placeholder wins, and the generic placeholder is used only when it is
        // absent; either path is then turned into a file URI.
        defaultImageUri = UriUtils.pathToFileUri(url == null ? CalvazaUi.calvazaUiRetriever().getImagePath("template.mobile2.medias.placeholder.image") : url);
    }

    @Override
    public String convert(String imageUri) {
        return StringUtils.isEmptyOrNull(imageUri) ? defaultImageUri : imageUri;
    }
}
