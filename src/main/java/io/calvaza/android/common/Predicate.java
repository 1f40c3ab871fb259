/*
 * Tests one input of type E and returns true or false.
 */
package io.calvaza.android.common;

public interface Predicate<E> {

    boolean apply(E input);
}
