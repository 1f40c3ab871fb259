/*
 * When either of the two camera screens is created without the camera permission, the callback
 * asks the system for it. Screens of any other type are skipped, and so are screens whose
 * permission is already granted.
 */
package io.calvaza.app.activities.callbacks;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import io.calvaza.app.activities.ImageMatchActivity;
import io.calvaza.app.activities.search.PoiQrCodeSearchActivity;

/**
 * The screens that use the camera ask for its permission when they open.
 */
public class RequestingCameraPermissionLifecycleCallback extends NoOpActivityLifecycleCallback {

    /**
     * The system delivers the user's answer to the activity's permission-result callback under
     * this code. The field is package-visible.
     */
    static final int REQUEST_CAMERA = 4242;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if ((activity instanceof PoiQrCodeSearchActivity || activity instanceof ImageMatchActivity)
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The request is made on every creation while the permission is missing, so it is made
            // again if the screen is re-created before the user answers.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }
}
