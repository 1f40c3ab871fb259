/*
 * Reports whether the running device's API level, read from Build.VERSION.SDK_INT, is at or above
 * a given Android release. Each public check passes one version code to the shared comparison.
 */
package io.calvaza.app.utils;

import android.os.Build;

public class OsUtils {

    /**
     * The check is inclusive, so a device exactly at apiLevel returns true.
     */
    private static boolean isApiLevelEqualOrAbove(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }

    public static boolean isJellyBeanMR1OrAbove() {
        return isApiLevelEqualOrAbove(Build.VERSION_CODES.JELLY_BEAN_MR1);
    }

    public static boolean isJellyBeanMR2OrAbove() {
        return isApiLevelEqualOrAbove(Build.VERSION_CODES.JELLY_BEAN_MR2);
    }

    public static boolean isLollipopOrAbove() {
        return isApiLevelEqualOrAbove(Build.VERSION_CODES.LOLLIPOP);
    }

    public static boolean isMarshmallowOrAbove() {
        return isApiLevelEqualOrAbove(Build.VERSION_CODES.M);
    }

    public static boolean isNougatOrAbove() {
        return isApiLevelEqualOrAbove(Build.VERSION_CODES.N);
    }

    public static boolean isOreoOrAbove() {
        return isApiLevelEqualOrAbove(Build.VERSION_CODES.O);
    }
}
