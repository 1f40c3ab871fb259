/*
 * max returns the largest element, or Integer.MIN_VALUE for an empty array.
 */
package io.calvaza.android.utils;

public class ArrayUtils {

    public static int max(int[] array) {
        int max = Integer.MIN_VALUE;
        for (int value : array) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }
}
