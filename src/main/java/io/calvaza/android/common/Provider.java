/*
 * Supplies a value of type E on each call, taking no input.
 */
package io.calvaza.android.common;

public interface Provider<E> {

    E get();
}
