/*
 * Checks whether a location provider is on and otherwise opens the system location settings,
 * leaving the switch itself to the user.
 */
package io.calvaza.app.managers.configuration;

import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import io.calvaza.app.mvp.managers.ConfigurationManager;

/**
 * This class is used to check if location is enabled and to enable it if necessary
 */
public class LocationConfigurationManager implements ConfigurationManager {

    private final Activity activity;

    private final LocationManager locationManager;

    public LocationConfigurationManager(Activity activity, LocationManager locationManager) {
        this.activity = activity;
        this.locationManager = locationManager;
    }

    @Override
    public void enable() {
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    @Override
    public boolean isEnabled() {
        // Either the network or the GPS provider being enabled counts as enabled; only with both
        // off does this return false.
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public String key() {
        return "location";
    }
}
