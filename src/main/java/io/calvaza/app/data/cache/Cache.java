/*
 * Three operations on keyed values: read one value by key, store one pair, or drop everything.
 */
package io.calvaza.app.data.cache;

/**
 * A key-value store that can be emptied.
 */
public interface Cache<K, V> {

    V get(K key);

    void put(K key, V value);

    void clear();
}
