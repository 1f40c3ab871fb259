/*
 * Answers whether the app holds the runtime permissions needed for location and for Bluetooth
 * scanning, using ContextCompat checks against the stored context.
 */
package es.zaltaren.sdk.internal;

import androidx.core.content.ContextCompat;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionChecker {
    public final Context context;

    public PermissionChecker(Context context){
        this.context = context;
    }

    /**
     * Either coarse or fine location is enough; the result is false only when neither is granted.
     */
    public boolean hasLocationPermission() {
        if (ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED){
            return true;
        }
        return false;
    }

    /**
     * From API 31 scanning for beacons needs BLUETOOTH_SCAN and BLUETOOTH_CONNECT; before, the
     * manifest's Bluetooth permissions are enough.
     */
    public boolean hasBluetoothPermissions() {
        // Both permissions must be granted, so holding only BLUETOOTH_SCAN still returns false.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                || (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED);
    }
}
