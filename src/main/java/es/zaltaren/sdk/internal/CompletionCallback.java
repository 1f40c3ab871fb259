/*
 * Every method has an empty default, so an implementation overrides only the outcomes it needs.
 */
package es.zaltaren.sdk.internal;

/**
 * Told how a write to a {@link Storage} ended.
 */
public interface CompletionCallback {
    default void onSaveData() {
    }

    default void onError() {
    }

    /** Called when the write could not even start. */
    default void onComplete() {
    }

    default void onStart() {
    }

    default void onStop() {
    }
}
