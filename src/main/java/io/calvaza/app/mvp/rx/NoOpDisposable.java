/*
 * A Disposable whose dispose does nothing and whose isDisposed returns false, even after dispose
 * is called.
 */
package io.calvaza.app.mvp.rx;

import io.reactivex.rxjava3.disposables.Disposable;

public class NoOpDisposable implements Disposable {

    @Override
    public void dispose() {
        // No-op
    }

    @Override
    public boolean isDisposed() {
        return false;
    }
}
