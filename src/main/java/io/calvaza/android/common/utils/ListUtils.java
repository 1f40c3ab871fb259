/*
 * List helpers that accept null. A null list counts as empty.
 */
package io.calvaza.android.common.utils;

import io.calvaza.android.common.Converter;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmpty(List<?> list) {
        return !isEmpty(list);
    }

    /**
     * Always returns a new ArrayList: empty for a null input, otherwise one converted item per
     * input item, in order, including null outputs.
     */
    public static <I, O> List<O> convertList(List<? extends I> list, Converter<? super I, ? extends O> converter) {
        List<O> result = new ArrayList<>();
        if (list != null) {
            for (I item : list) {
                result.add(converter.convert(item));
            }
        }
        return result;
    }
}
