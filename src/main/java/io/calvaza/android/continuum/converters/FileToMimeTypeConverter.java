/*
 * Looks up the type through the platform's MimeTypeMap singleton.
 */
package io.calvaza.android.continuum.converters;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import io.calvaza.android.common.Converter;

import java.io.File;

/**
 * Looks up a MIME type from a file's extension; null for a null file or an unknown extension
 */
public class FileToMimeTypeConverter implements Converter<File, String> {

    @Override
    public String convert(File input) {
        if (input == null) {
            return null;
        }
        // The file is first turned into a file URI string because getFileExtensionFromUrl parses
        // URLs. A name it cannot parse yields an empty extension and then no type.
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(input).toString());
        // Lowercasing lets an extension such as JPG match the map's lowercase entry jpg.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
    }
}
