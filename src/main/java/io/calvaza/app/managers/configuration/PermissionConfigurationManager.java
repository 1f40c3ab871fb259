/*
 * Treats a set of runtime permissions as one configuration item under a key the caller chooses.
 * isEnabled is true only when every permission is held, and enable asks for all of them in one
 * request.
 */
package io.calvaza.app.managers.configuration;

import androidx.core.app.ActivityCompat;

import android.app.Activity;

import io.calvaza.android.utils.PermissionUtils;
import io.calvaza.app.mvp.managers.ConfigurationManager;

/**
 * This class is used to check if a permission is granted and to ask for it if necessary
 */
public class PermissionConfigurationManager implements ConfigurationManager {

    private final Activity activity;

    private final String key;

    private final String[] permissions;

    private final int requestCode;

    public PermissionConfigurationManager(
            Activity activity,
            String key,
            String[] permissions,
            int requestCode) {
        this.activity = activity;
        this.key = key;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    @Override
    public void enable() {
        // The outcome arrives in the activity's onRequestPermissionsResult under requestCode; this
        // class never reads it.
        ActivityCompat.requestPermissions(
                activity,
                permissions,
                requestCode);
    }

    @Override
    public boolean isEnabled() {
        boolean result = true;

        // The loop stops at the first missing permission, and an empty array leaves result true.
        for(int i = 0; i < permissions.length && result; i++) {
            String permission = permissions[i];

            result = !PermissionUtils.hasNotPermission(activity, permission);
        }

        return result;
    }

    @Override
    public String key() {
        return key;
    }
}
