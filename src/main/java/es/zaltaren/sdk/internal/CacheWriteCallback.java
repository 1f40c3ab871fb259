/*
 * Cache write listener, passed by NetworkDataLoader to Storage.write, that stores nothing from its
 * constructor argument.
 */
package es.zaltaren.sdk.internal;

public class CacheWriteCallback extends NoOpListener {
    public CacheWriteCallback(NetworkDataLoader loader) {
    }
}
