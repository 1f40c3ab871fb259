/*
 * Small list helpers. firstItemOrNull lets callers take the head of a list without first checking
 * for null or emptiness.
 */
package io.calvaza.app.mvp.util;

import java.util.List;

public class CollectionUtils {

    /**
     * The first item, or null for a null or empty list.
     */
    public static <T> T firstItemOrNull(List<T> items) {
        return items == null || items.isEmpty() ? null : items.get(0);
    }
}
