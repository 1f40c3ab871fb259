package io.calvaza.android.geolocation.gps.listener;

/**
 * Ignores both events, so subclasses override only the callbacks they need, as
 * AreaManagingGpsServiceListener does.
 */
public class NoOpGpsServiceListener implements GpsServiceListener {

    @Override
    public void onLocationChanged(double latitude, double longitude) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
