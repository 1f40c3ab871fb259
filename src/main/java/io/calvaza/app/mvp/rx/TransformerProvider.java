package io.calvaza.app.mvp.rx;

import Z2.e_2;
import Z2.o;
import Z2.v_2;

/**
 * Supplies the transformers that presenters apply to their streams, one per stream shape.
 */
public interface TransformerProvider {
    /**
     * Class parameters only fix the generic type T; implementations may ignore them.
     */
    @SuppressWarnings("TypeParameterHidesVisibleType")
    <T> o getForList(Class<T> parameterType);

    <T> v_2 getForSingleClass(Class<T> parameterType);

    @SuppressWarnings("TypeParameterHidesVisibleType")
    <T> v_2 getForSingleList(Class<T> parameterType);

    @SuppressWarnings("TypeParameterHidesVisibleType")
    <T> o getForClass(Class<T> parameterType);

    /**
     * Transformer for streams that carry no values.
     */
    e_2 getForCompletable();
}
