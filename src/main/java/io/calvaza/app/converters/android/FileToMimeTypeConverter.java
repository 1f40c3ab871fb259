/*
 * Finds a file's MIME type from its extension. The path is turned into a file URI, the injected
 * converter takes the extension from that URI, and Android's MimeTypeMap looks the extension up.
 */
package io.calvaza.app.converters.android;

import android.webkit.MimeTypeMap;

import io.calvaza.android.common.Converter;
import io.calvaza.android.utils.UriUtils;

import java.io.File;

public class FileToMimeTypeConverter implements Converter<File, String> {

    private final Converter<String, String> uriToExtensionConverter;

    private final MimeTypeMap mimeTypeMap;

    public FileToMimeTypeConverter(Converter<String, String> uriToExtensionConverter, MimeTypeMap mimeTypeMap) {
        this.uriToExtensionConverter = uriToExtensionConverter;
        this.mimeTypeMap = mimeTypeMap;
    }

    @Override
    public String convert(File data) {
        // A null file short-circuits to null before any URI is built.
        if (data == null) {
            return null;
        }
        String uri = UriUtils.pathToFileUri(data.getPath());
        String extension = uriToExtensionConverter.convert(uri);
        // Returns null when MimeTypeMap knows no type for the extension.
        return mimeTypeMap.getMimeTypeFromExtension(extension);
    }
}
