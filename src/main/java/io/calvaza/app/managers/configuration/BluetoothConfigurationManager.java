/*
 * Reports whether Bluetooth is on and starts the system request to turn it on. When the connect
 * permission is missing, it first goes through a permission screen.
 */
package io.calvaza.app.managers.configuration;

import androidx.core.content.ContextCompat;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;

import io.calvaza.app.activities.permissions.SimpleGrantPermissionActivity;
import io.calvaza.app.mvp.managers.ConfigurationManager;

/**
 * This class is used to check if bluetooth is enabled and to enable it if necessary
 */
public class BluetoothConfigurationManager implements ConfigurationManager {

    private final Activity activity;

    private final BluetoothAdapter bluetoothAdapter;

    public BluetoothConfigurationManager(Activity activity, BluetoothAdapter bluetoothAdapter) {
        this.activity = activity;
        this.bluetoothAdapter = bluetoothAdapter;
    }

    @Override
    public void enable() {

        int checkResult = ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_CONNECT);
        if (checkResult != PackageManager.PERMISSION_GRANTED) {
            // Without BLUETOOTH_CONNECT, the permission activity is launched with the enable
            // request as its next activity, so the user grants the permission before the system
            // enable dialog opens.
            Intent intent =
                    SimpleGrantPermissionActivity.Builder.simpleGrantPermissionActivity(activity)
                    .withPermissions(new String[] {Manifest.permission.BLUETOOTH_CONNECT})
                    .withNextActivity(
                            new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                    )
                    .build();
            activity.startActivity(intent);

        } else {
            // startActivity is used rather than startActivityForResult, so the user's choice only
            // shows on the next isEnabled check.
            activity.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
        }
    }

    @Override
    public boolean isEnabled() {
        // A null adapter, as on a device without Bluetooth, reports disabled instead of throwing.
        return null != bluetoothAdapter && bluetoothAdapter.isEnabled();
    }

    @Override
    public String key() {
        return "bluetooth";
    }
}
