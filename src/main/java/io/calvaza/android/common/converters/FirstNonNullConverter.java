/*
 * Chains several converters into one. convert tries each in array order and stops at the first
 * non-null output. It returns null when every converter yields null or the array is empty.
 */
package io.calvaza.android.common.converters;

import io.calvaza.android.common.Converter;

/**
 * Asks each converter in turn and returns the first result that is not null.
 */
public class FirstNonNullConverter<I, O> implements Converter<I, O> {

    @SafeVarargs
    public static <I, O> Converter<I, O> firstNonNullConverter(Converter<I, O>... converters) {
        return new FirstNonNullConverter<>(converters);
    }

    private final Converter<I, O>[] converters;

    @SafeVarargs
    public FirstNonNullConverter(Converter<I, O>... converters) {
        // Keeps the varargs array itself, so if a caller passes an array and later changes it, the
        // chain changes too.
        this.converters = converters;
    }

    @Override
    public O convert(I input) {
        for (Converter<I, O> converter : converters) {
            O result = converter.convert(input);
            if (result != null) {
                return result;
            }
        }
        return null;
    }
}
