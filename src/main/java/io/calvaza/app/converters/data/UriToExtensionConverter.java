/*
 * Cuts off the query and fragment, keeps what follows the last slash, and returns what follows the
 * name's last dot. For example, "h/a/Photo.JPG?v=2" gives "jpg". Both "a/file" and "a/file." give
 * "".
 */
package io.calvaza.app.converters.data;

import io.calvaza.android.common.Converter;

/**
 * The file extension of a URI's last path segment, in lower case, without the dot; "" when it
 * has none.
 */
public class UriToExtensionConverter implements Converter<String, String> {

    @Override
    public String convert(String uri) {
        if (uri == null) {
            return "";
        }
        String path = uri.split("[?#]", 2)[0];
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }
}
