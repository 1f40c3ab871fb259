/*
 * Supplies empty onStart and onStop for CompletionCallback subclasses.
 */
package es.zaltaren.sdk.internal;

public abstract class NoOpListener implements CompletionCallback {
    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
