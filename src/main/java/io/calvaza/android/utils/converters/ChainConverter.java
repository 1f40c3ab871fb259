package io.calvaza.android.utils.converters;

import io.calvaza.android.common.Converter;

import java.util.Arrays;
import java.util.List;

/**
 * Chains multiple functions of the same type
 *
 * @param <E> Type of the input and output.
 */
public class ChainConverter<E> implements Converter<E, E> {

    /**
     * All the steps of the chain.
     */
    private final List<Converter<E, E>> converters;

    /**
     * Builds a chain converter.
     *
     * @param converters The converters.
     */
    public ChainConverter(final List<Converter<E, E>> converters) {
        // The list is held as given; later changes to it alter the chain.
        this.converters = converters;
    }

    /**
     * Builds a converter applying the given converters in order.
     *
     * @param converters The chain.
     * @param <E>        The type of conversion
     * @return The chained converter.
     */
    public static <E> Converter<E, E> chainConverter(final Converter<E, E>... converters) {
        // Arrays.asList wraps the varargs array; an empty chain returns its input unchanged.
        return new ChainConverter<E>(Arrays.asList(converters));
    }

    @Override
    public E convert(E o) {
        for (Converter<E, E> converter : converters) {
            // Each step receives the previous step's output, so order matters.
            o = converter.convert(o);
        }
        return o;
    }
}
