package io.calvaza.app.mvp.rx;

import a3.b_2;

/**
 * Disposable that holds nothing to release.
 */
public class NoOpDisposable implements b_2 {

    @Override
    public void dispose() {
        // No-op
    }

    @Override
    public boolean isDisposed() {
        return false;
    }
}
