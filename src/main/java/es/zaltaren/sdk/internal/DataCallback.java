package es.zaltaren.sdk.internal;

import org.json.JSONException;

/**
 * Callback used to cache some data in the database.
 */
public interface DataCallback<T> {

    void save(T value);
    /**
     * When this throws, JsonRequest clears the cache and falls back to the file cache.
     */
    DBResponse<T> load() throws JSONException;
    void clear();

}
