/*
 * Builds the checks the app runs against device settings: Wi-Fi through the network decider,
 * Bluetooth through the default adapter, location through the system LocationManager, and runtime
 * permissions. configurationManagers gathers one of each in a fixed order. Every factory call
 * builds new instances bound to the given activity, while the LocationManager is taken from the
 * application context.
 */
package io.calvaza.app.injectors.managers;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;

import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.injectors.deciders.NetworkDeciderInjector;
import io.calvaza.app.managers.configuration.BluetoothConfigurationManager;
import io.calvaza.app.managers.configuration.LocationConfigurationManager;
import io.calvaza.app.managers.configuration.PermissionConfigurationManager;
import io.calvaza.app.managers.configuration.WifiConfigurationManager;
import io.calvaza.app.mvp.managers.ConfigurationManager;

import java.util.Arrays;
import java.util.List;

public class ConfigurationManagerInjector {

    /**
     * BluetoothAdapter.getDefaultAdapter() returns null on a device without Bluetooth, so the
     * manager may be handed a null adapter.
     */
    public static ConfigurationManager bluetoothConfigurationManager(Activity activity) {
        return new BluetoothConfigurationManager(activity, BluetoothAdapter.getDefaultAdapter());
    }

    /**
     * The order is Wi-Fi, Bluetooth, location, then permission, and callers that walk the list see
     * them in that order. Arrays.asList gives a fixed-size list, so add or remove on it throws
     * UnsupportedOperationException.
     */
    public static List<ConfigurationManager> configurationManagers(Activity activity) {
        return Arrays.asList(wifiConfigurationManager(activity),
                             bluetoothConfigurationManager(activity),
                             locationConfigurationManager(activity),
                             locationPermissionManager(activity));
    }

    public static ConfigurationManager locationConfigurationManager(Activity activity) {
        return new LocationConfigurationManager(activity, androidLocationManager());
    }

    /**
     * On Android 12 (API 31, S) and later, Bluetooth scan and connect are runtime permissions of
     * their own, so they are requested together with fine location. Older versions only need fine
     * location. Both branches keep the key "locationPermission" and the code 11, so callers get
     * the same key and code on every version.
     */
    public static ConfigurationManager locationPermissionManager(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            String[] permissions = new String[] {
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT
            };

            return new PermissionConfigurationManager(activity,
                    "locationPermission",
                    permissions,
                    11);

        } else {
            return new PermissionConfigurationManager(activity,
                    "locationPermission",
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    11);
        }
    }

    public static ConfigurationManager wifiConfigurationManager(Activity activity) {
        return new WifiConfigurationManager(activity, NetworkDeciderInjector.networkDecider());
    }

    /**
     * Uses the application context rather than the activity, so the service handle does not depend
     * on any one activity.
     */
    private static LocationManager androidLocationManager() {
        return (LocationManager) ApplicationInjector.applicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
    }
}
