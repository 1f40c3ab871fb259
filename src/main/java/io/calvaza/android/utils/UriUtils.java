/*
 * Null-tolerant helpers that turn local paths and Uri objects into URI strings.
 */
package io.calvaza.android.utils;

import android.net.Uri;

import java.io.File;

public class UriUtils {

    /**
     * Turns a local path into a "file://" URI string, e.g. "/data/a b.png" into
     * "file:///data/a%20b.png"; a null or empty path gives null.
     */
    public static String pathToFileUri(String path) {
        // An empty path is treated like null instead of producing a URI for an empty path.
        if (path == null || path.isEmpty()) {
            return null;
        }
        // Uri.fromFile percent-encodes the path, which is why a space becomes %20.
        return Uri.fromFile(new File(path)).toString();
    }

    /**
     * Null-safe Uri.toString().
     */
    public static String uriToString(Uri uri) {
        return uri == null ? null : uri.toString();
    }
}
