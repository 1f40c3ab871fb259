/*
 * isEmptyOrNull treats null and a zero-length string alike, and isNotEmpty is its negation. A
 * string of spaces counts as not empty.
 */
package io.calvaza.android.common.utils;

public class StringUtils {

    public static boolean isEmptyOrNull(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNotEmpty(String value) {
        return !isEmptyOrNull(value);
    }

    /** The first of the values that is not null, empty or not; null if all are. */
    public static String firstNonNull(String... values) {
        for (String value : values) {
            if (value != null) {
                return value;
            }
        }
        return null;
    }
}
