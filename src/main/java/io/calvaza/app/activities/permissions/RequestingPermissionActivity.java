/*
 * Holds the app at this screen until the external storage write permission is granted. onStart
 * checks the permission every time the screen starts, then either forwards to the splash screen or
 * asks for the permission. onRequestPermissionsResult sends the system's answer to the same splash
 * launch or to one of two messages in the shared dialog container. The two display methods are
 * opposites: each shows the container and switches the rationale title and the denied block in
 * reverse, so only one message is visible at a time.
 */
package io.calvaza.app.activities.permissions;

import androidx.core.app.ActivityCompat;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.utils.PermissionUtils;
import io.calvaza.app.R;
import io.calvaza.app.activities.SplashActivity;
import io.calvaza.app.activities.callbacks.ResettingJsEngineLifecycleCallback;
import io.calvaza.app.utils.EdgeToEdgeHelper;

/**
 * Requests the sd card write permission, then restarts the application from the {@link SplashActivity} once it is granted.
 * Shows a rationale or a denied message with a link to the application settings otherwise.
 */
@ResettingJsEngineLifecycleCallback.WithoutJsEngine
public class RequestingPermissionActivity extends AppCompatActivity {
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; the
     * switch ignores results carrying any other code.
     */
    private static final int PERMISSION_REQUEST = 188;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        EdgeToEdgeHelper.enable(this);
        Integer navigationBarColor = CalvazaUi.calvazaUiRetriever().getColor("template.mobile2.tours.detail.screen.navigation.background.color");
        // When the lookup returns null, the window keeps its default navigation bar color.
        if (navigationBarColor != null) {
            getWindow().setNavigationBarColor(navigationBarColor);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        setContentView(R.layout.permission_layout);
        EdgeToEdgeHelper.applySystemBarsInsets(findViewById(R.id.dialogContainer));
        if (hasNotPermission()) {
            // Android answers false here both before the first request and after a permanent
            // refusal. In the second case this branch requests again, the system refuses at once,
            // and onRequestPermissionsResult then shows the denied message.
            if (shouldShowRationale()) {
                displayRationale();
            } else {
                requestPermission();
            }
        } else {
            launchSplashScreen();
        }
    }

    public void onExitClick(View view) {
        finish();
    }

    public void onPermissionSettingsClick(View view) {
        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void onRequestPermissionClick(View view) {
        requestPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST:
                // An empty grantResults, which Android delivers when the request is interrupted,
                // is handled as a refusal.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchSplashScreen();
                } else {
                    // Having no rationale after a refusal means the system dialog will not appear
                    // again, so only the settings link is offered; otherwise the rationale is
                    // shown, and onRequestPermissionClick can ask once more.
                    if (!shouldShowRationale()) {
                        displayPermissionDenied();
                    } else {
                        displayRationale();
                    }
                }
                break;
        }
    }

    private boolean hasNotPermission() {
        return PermissionUtils.hasNotPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST);
    }

    private boolean shouldShowRationale() {
        return ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void displayRationale() {
        findViewById(R.id.dialogContainer).setVisibility(View.VISIBLE);
        findViewById(R.id.permissionRationaleTitle).setVisibility(View.VISIBLE);
        findViewById(R.id.permissionDeniedLinearLayout).setVisibility(View.GONE);
    }

    private void displayPermissionDenied() {
        findViewById(R.id.dialogContainer).setVisibility(View.VISIBLE);
        findViewById(R.id.permissionRationaleTitle).setVisibility(View.GONE);
        findViewById(R.id.permissionDeniedLinearLayout).setVisibility(View.VISIBLE);
    }

    private void launchSplashScreen() {
        // finish removes this screen, so going back from the splash screen does not return here.
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }
}
