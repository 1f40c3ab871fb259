/*
 * One-way conversion of an input value into an output value.
 */
package io.calvaza.android.common;

public interface Converter<I, O> {

    O convert(I input);
}
