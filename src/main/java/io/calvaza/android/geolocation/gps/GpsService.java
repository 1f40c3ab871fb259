/*
 * Abstract service that takes Android location updates from the GPS and network providers and
 * forwards the better fixes to a GpsServiceListener. Each fix is checked by the LocationComparator
 * against the last accepted fix, and only accepted fixes reach the listener, as latitude and
 * longitude. The interval is 750 ms in foreground mode and 3 s in background mode. Updates are
 * requested only after onStartCommand has marked the service started, so binding alone does not
 * start them. Subclasses supply the listener, comparator and LocationManager through the
 * constructor.
 */
package io.calvaza.android.geolocation.gps;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

import io.calvaza.android.geolocation.gps.listener.GpsServiceListener;
import io.calvaza.android.geolocation.gps.location.LocationComparator;

public abstract class GpsService extends Service implements LocationListener {

    /**
     * Interval in milliseconds (3 s), used by setBackground.
     */
    private static final long BACKGROUND_TIME_BETWEEN_UPDATE = 1000 * 3;
    private static final long FOREGROUND_TIME_BETWEEN_UPDATE = 750;
    private final GpsServiceListener listener;
    private boolean isStarted;
    private final LocationComparator locationComparator;
    private final LocationManager locationManager;
    private Location oldLocation;
    /**
     * The interval currently in force. It is zero until setBackground or setForeground runs.
     */
    private long timeBetweenUpdate;

    public GpsService(GpsServiceListener listener, LocationComparator locationComparator, LocationManager locationManager) {
        this.listener = listener;
        this.locationComparator = locationComparator;
        this.locationManager = locationManager;
    }

    private void removeUpdates() {
        // Removal is skipped without any location permission, so no SecurityException is thrown.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            locationManager.removeUpdates(this);
    }

    @SuppressWarnings("MissingPermission")
    private void requestSafelyLocationUpdates(String locationProvider, long timeBetweenUpdate) {
        // Providers the device lacks are skipped, because requesting updates from an unknown
        // provider throws. A minimum distance of 0 means only the interval limits updates.
        if (locationManager.getAllProviders().contains(locationProvider)) {
            locationManager.requestLocationUpdates(locationProvider, timeBetweenUpdate, 0.0f, this);
        }
    }

    private void requestUpdates() {
        // Earlier registrations are dropped first, so after a mode switch only the new interval is
        // in force.
        removeUpdates();

        requestSafelyLocationUpdates(LocationManager.GPS_PROVIDER, timeBetweenUpdate);
        requestSafelyLocationUpdates(LocationManager.NETWORK_PROVIDER, timeBetweenUpdate);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new GpsServiceBinder();
    }

    @Override
    public void onDestroy() {
        // Cleared first, so a later setBackground or setForeground call does not request updates
        // again.
        this.isStarted = false;
        removeUpdates();
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {
        // A rejected fix does not reach the listener and does not replace oldLocation, so the next
        // fix is compared with the last accepted one.
        if (locationComparator.isMoreAccurate(location, oldLocation)) {
            listener.onLocationChanged(location.getLatitude(), location.getLongitude());
            oldLocation = location;
        }
    }

    @Override
    public void onProviderDisabled(String location) {
        listener.onProviderDisabled(location);
    }

    @Override
    public void onProviderEnabled(String location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        this.isStarted = true;
        // Every start command resets to the background interval, even if a bound activity had set
        // foreground mode.
        this.setBackground();
        return super.onStartCommand(intent, flags, startId);
    }

    public void setBackground() {
        this.timeBetweenUpdate = BACKGROUND_TIME_BETWEEN_UPDATE;
        // Before the service is started only the field changes, and onStartCommand then overwrites
        // it with the background interval.
        if(this.isStarted) {
            requestUpdates();
        }
    }

    public void setForeground() {
        this.timeBetweenUpdate = FOREGROUND_TIME_BETWEEN_UPDATE;
        if(this.isStarted) {
            requestUpdates();
        }
    }

    /**
     * Returned from onBind, so a client in the same process can reach this service instance
     * directly.
     */
    public class GpsServiceBinder extends Binder {

        public GpsService getService() {
            return GpsService.this;
        }

    }
}
