package io.calvaza.app.mvp.rx;

import c3.c_2;

/**
 * Consumer that ignores every value, for subscriptions that only need their side effects.
 */
public class NoOpAction<E> implements c_2<E> {

    @Override
    public void accept(E e) {
        // No-op
    }
}
