/*
 * Creates one FileCache when the class loads and hands that same instance to every caller.
 */
package io.calvaza.app.injectors.data;

import io.calvaza.app.data.cache.Cache;
import io.calvaza.app.data.cache.FileCache;

import java.io.File;

public class CacheInjector {

    private static final Cache<String, File> TEMP_DOWNLOADED_FILE_CACHE = new FileCache();

    public static Cache<String, File> tempDownloadedFileCache() {
        return TEMP_DOWNLOADED_FILE_CACHE;
    }
}
