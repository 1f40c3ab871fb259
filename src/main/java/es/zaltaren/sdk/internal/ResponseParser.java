/*
 * Single-method reader that turns an InputStream into a value of type T.
 */
package es.zaltaren.sdk.internal;

import java.io.InputStream;

/**
 * Reads a response body or a cached entry.
 *
 * @param <T> what the stream is read into
 */
public interface ResponseParser<T> {
    T read(InputStream stream);
}
