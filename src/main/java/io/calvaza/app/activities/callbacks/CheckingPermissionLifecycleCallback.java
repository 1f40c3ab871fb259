/*
 * Checks the storage permission each time an activity is created and sends the user to
 * RequestingPermissionActivity when it is missing.
 */
package io.calvaza.app.activities.callbacks;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import io.calvaza.app.activities.permissions.RequestingPermissionActivity;

/**
 * Without the storage permission, any screen gives way to the screen that asks for it.
 */
public class CheckingPermissionLifecycleCallback extends NoOpActivityLifecycleCallback {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The permission screen itself is exempt; otherwise it would replace itself endlessly.
        if (!(activity instanceof RequestingPermissionActivity)
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            activity.startActivity(new Intent(activity, RequestingPermissionActivity.class));
            // Finishing the screen that was opened means returning from the permission screen does
            // not land on it.
            activity.finish();
        }
    }
}
