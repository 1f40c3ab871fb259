/*
 * Returns a new file in the app's cache directory named with a random UUID; the uri string is
 * ignored and the file itself is not created.
 */
package io.calvaza.app.converters.data;

import android.content.Context;

import io.calvaza.android.common.Converter;

import java.io.File;
import java.util.UUID;

public class StringUriToCacheFileConverter implements Converter<String, File> {

    private final Context context;

    public StringUriToCacheFileConverter(final Context context) {
        this.context = context;
    }

    @Override
    public File convert(final String uriString) {
        return new File(context.getCacheDir(), UUID.randomUUID().toString());
    }
}
