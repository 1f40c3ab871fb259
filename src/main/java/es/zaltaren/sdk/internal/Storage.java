/*
 * A cache keyed by relative route: read returns a StreamResult or null, write takes data of any
 * type and reports the outcome through a CompletionCallback, and clear does nothing unless an
 * implementation overrides it.
 */
package es.zaltaren.sdk.internal;

import java.io.File;

/**
 * A cache of the SDK: entries read and written by a relative route.
 *
 * @param <T> type of an entry's data
 */
public interface Storage<T> {

    /** @return the entry at the route, or null when there is none. */
    StreamResult<T> read(String route);

    File getDirectory();

    /** Writes an entry; the callback is told when it is stored or failed. */
    boolean write(String route, Object data, CompletionCallback callback);

    /** Lets go of what the storage holds for the entries read so far; stored entries stay. */
    default void clear() {
    }
}
