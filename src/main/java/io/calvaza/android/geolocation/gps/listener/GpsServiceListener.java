/*
 * Callback for accepted GPS fixes, given as latitude and longitude, and for a location provider
 * being disabled.
 */
package io.calvaza.android.geolocation.gps.listener;

public interface GpsServiceListener {

    void onLocationChanged(double latitude, double longitude);

    void onProviderDisabled(String provider);
}
