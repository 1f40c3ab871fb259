/*
 * Immutable pairing of a tag's class with its value, both fixed at construction.
 */
package es.zaltaren.sdk.internal;

/**
 * A tag put on an OkHttp request: its type and value.
 *
 * @param <T> type of the tag
 */
public class RequestTag<T> {
    public final Class<T> tagType;
    public final T tagValue;

    public RequestTag(Class<T> tagType, T tagValue) {
        this.tagType = tagType;
        this.tagValue = tagValue;
    }
}
