/*
 * Keeps uri-to-file entries in a plain hash map. Every method is synchronized on the cache, so a
 * clear cannot interleave with a get or a put.
 */
package io.calvaza.app.data.cache;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps downloaded files by uri in memory; an entry whose file is gone counts as missing, and
 * clearing deletes the files.
 */
public class FileCache implements Cache<String, File> {

    private final Map<String, File> files = new HashMap<>();

    @Override
    public synchronized File get(String key) {
        File file = files.get(key);
        // A stale entry stays in the map after this returns null. Only a new put for the same key
        // or a clear replaces it.
        return file != null && file.exists() ? file : null;
    }

    @Override
    public synchronized void put(String key, File value) {
        files.put(key, value);
    }

    @Override
    public synchronized void clear() {
        for (File file : files.values()) {
            // delete only returns false for a file that is already gone, so such files are passed
            // over without error.
            file.delete();
        }
        files.clear();
    }
}
