/*
 * Asks once for a runtime permission and, if the user grants it, starts a foreground service
 * and/or an activity passed in as intents in the extras. It then opens an optional next activity
 * and finishes. Callers build the launching intent with the nested Builder. Each permission asked
 * is recorded in the permission check repository, and a recorded permission is not asked again, so
 * on later launches the screen passes straight through.
 */
package io.calvaza.app.activities.permissions;

import androidx.core.content.ContextCompat;

import androidx.core.app.ActivityCompat;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import io.calvaza.android.utils.PermissionUtils;
import io.calvaza.app.activities.callbacks.LockingOrientationLifecycleCallback;
import io.calvaza.app.injectors.repository.PermissionCheckRespositoryInjector;

@LockingOrientationLifecycleCallback.LockingOrientation
public class SimpleGrantPermissionActivity extends AppCompatActivity {

    private static final String EXTRA_PERMISSIONS = "io.calvaza.app.extras.PERMISSIONS";
    private static final String EXTRA_PERMISSION = "io.calvaza.app.extras.PERMISSION";
    private static final String EXTRA_RESULT_SERVICE = "io.calvaza.app.extras.RESULT_SERVICE";
    private static final String EXTRA_RESULT_ACTIVITY = "io.calvaza.app.extras.RESULT_ACTIVITY";
    private static final String EXTRA_NEXT_ACTIVITY = "io.calvaza.app.extras.NEXT_ACTIVITY";
    /**
     * Request code that onRequestPermissionsResult uses to tell this screen's own request apart.
     */
    private static final int REQUEST_CODE = 88;

    private Intent resultService;
    private Intent resultActivity;
    private Intent nextActivity;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // The three target intents are read before any branch so that goToNextScreen and the
        // result callback can use them; each one is null when its extra was not set.
        resultService = getIntent().getParcelableExtra(EXTRA_RESULT_SERVICE);
        resultActivity = getIntent().getParcelableExtra(EXTRA_RESULT_ACTIVITY);
        nextActivity = getIntent().getParcelableExtra(EXTRA_NEXT_ACTIVITY);

        String permission = getIntent().getStringExtra(EXTRA_PERMISSION);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);

        // A non-empty array takes precedence over the single permission, and only its first entry
        // is checked and recorded, although the whole array is requested. For example, with {A, B}
        // where A is already granted, no request is made and the screen moves on even if B is
        // missing.
        if (permissions != null && permissions.length > 0) {
            // Request only if not granted, not already asked, and something has to be started once granted
            if (PermissionUtils.hasNotPermission(this, permissions[0]) && !PermissionCheckRespositoryInjector.permissionCheckRepository().isAlreadyNotified(permissions[0]) && (resultService != null || resultActivity != null)) {
                ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
            } else {
                goToNextScreen();
            }
        } else {
            if (PermissionUtils.hasNotPermission(this, permission) && !PermissionCheckRespositoryInjector.permissionCheckRepository().isAlreadyNotified(permission) && (resultService != null || resultActivity != null)) {
                ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_CODE);
            } else {
                goToNextScreen();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is handled only when it carries at least one permission.
        if (permissions.length > 0) {
            if (requestCode == REQUEST_CODE) {
                // The permission is recorded before the grant is checked, so a refused permission
                // is marked too and this screen will not ask for it again.
                PermissionCheckRespositoryInjector.permissionCheckRepository().setPermissionCheck(permissions[0]);

                // grantResults is read at the same index as permissions, because Android fills the
                // two arrays in parallel.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (resultService != null) {
                        // ContextCompat calls startForegroundService on Android 8 and later and
                        // startService on earlier versions.
                        ContextCompat.startForegroundService(this, resultService);
                    }
                    if (resultActivity != null) {
                        startActivity(resultActivity);
                    }
                }
            } else {
                PermissionCheckRespositoryInjector.permissionCheckRepository().setPermissionCheck(permissions[0]);
            }
            goToNextScreen();
        }
    }

    /**
     * The screen finishes in every case; without a next activity the user lands back on whatever
     * launched it.
     */
    private void goToNextScreen() {
        if (nextActivity != null) {
            startActivity(nextActivity);
        }
        finish();
    }

    public static class Builder {

        private final Intent intent;

        public Builder(Context context) {
            this.intent = new Intent(context, SimpleGrantPermissionActivity.class);
        }

        public static Builder simpleGrantPermissionActivity(Context context) {
            return new Builder(context);
        }

        /**
         * Each setter writes straight into one intent, so a repeated call keeps the last value,
         * and build returns that same intent object.
         */
        public Builder withPermissions(String[] permissions) {
            intent.putExtra(EXTRA_PERMISSIONS, permissions);
            return this;
        }

        public Builder withPermission(String permission) {
            intent.putExtra(EXTRA_PERMISSION, permission);
            return this;
        }

        public Builder withResultService(Intent resultService) {
            intent.putExtra(EXTRA_RESULT_SERVICE, resultService);
            return this;
        }

        public Builder withResultActivity(Intent resultActivity) {
            intent.putExtra(EXTRA_RESULT_ACTIVITY, resultActivity);
            return this;
        }

        public Builder withNextActivity(Intent nextActivity) {
            intent.putExtra(EXTRA_NEXT_ACTIVITY, nextActivity);
            return this;
        }

        public Intent build() {
            return intent;
        }
    }
}
