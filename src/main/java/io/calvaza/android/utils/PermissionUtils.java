/*
 * hasNotPermission returns true whenever the permission is not granted to this app, which is the
 * case that calls for requesting it.
 */
package io.calvaza.android.utils;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtils {
    public static boolean hasNotPermission(Context context, String name) {
        return ContextCompat.checkSelfPermission(context, name) != PackageManager.PERMISSION_GRANTED;
    }
}
