/*
 * A Consumer whose accept discards every value it receives.
 */
package io.calvaza.app.mvp.rx;

import io.reactivex.rxjava3.functions.Consumer;

public class NoOpAction<E> implements Consumer<E> {

    @Override
    public void accept(E e) {
        // No-op
    }
}
