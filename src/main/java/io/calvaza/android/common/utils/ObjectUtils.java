/*
 * areNotNull is true only when no argument is null. With no arguments at all it returns true.
 */
package io.calvaza.android.common.utils;

public class ObjectUtils {

    public static boolean areNotNull(Object... objects) {
        for (Object object : objects) {
            if (object == null) {
                return false;
            }
        }
        return true;
    }
}
