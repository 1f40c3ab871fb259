/*
 * Pairs data read from storage with an expired flag that starts as false and is set after
 * construction by the code that reads the entry.
 */
package es.zaltaren.sdk.internal;

/**
 * An entry read from a {@link Storage}, and whether it is older than the cache's max age.
 *
 * @param <T> type of the data
 */
public class StreamResult<T> {
    public final T data;
    public boolean expired;

    public StreamResult(T data) {
        this.data = data;
    }
}
