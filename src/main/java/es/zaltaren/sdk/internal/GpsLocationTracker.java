/*
 * Tracks the device position from two sources at once: the platform GPS provider and the fused
 * location client, each at a 2 second interval. Below API 30 it also records satellite snapshots
 * from GpsStatus callbacks. Fixes pass an accuracy filter before they are stored: fused fixes set
 * bestLocation and GPS-provider fixes set lastLocation, while latestLocation takes every fused
 * fix. Snapshots go into a rolling history of at most 10, which getRecentSatellites and getLatest
 * read back newest-first and oldest-first. start registers every listener, and stop removes them.
 */
package es.zaltaren.sdk.internal;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

public final class GpsLocationTracker implements com.google.android.gms.location.LocationListener {
    public static final String TAG = "ob";
    /**
     * Last GPS-provider fix that passed the accuracy filter.
     */
    public Location lastLocation;
    public LocationManager locationManager;
    /**
     * Every fused fix, whether or not it passes the filter.
     */
    public Location latestLocation;
    /**
     * Last fused fix that passed the accuracy filter.
     */
    public Location bestLocation;
    public FusedLocationProviderClient client;
    public SatelliteHistory satelliteHistory;
    public boolean started;
    public Date startTime;
    /**
     * Maximum accepted accuracy radius in metres; 0 turns the filter off, as does filterByAccuracy
     * being false.
     */
    public int accuracyThreshold;
    public boolean filterByAccuracy;
    public final GpsLocationListener locationListener;
    /**
     * Stays null on API 30 and above; every use is guarded by the same version check.
     */
    public GpsStatusListener gpsStatusListener;

    public GpsLocationTracker() {
        this.satelliteHistory = new SatelliteHistory();
        this.started = false;
        this.startTime = new Date();
        this.accuracyThreshold = 0;
        this.filterByAccuracy = true;
        this.locationListener = new GpsLocationListener();
        if (Build.VERSION.SDK_INT < 30) {
            // GpsStatus listeners are only used below API 30
            this.gpsStatusListener = new GpsStatusListener();
        }
    }

    /**
     * Permission is checked first, then whether the GPS provider is enabled. Either exception is
     * thrown before any listener is registered, so started stays false.
     */
    public final void start(Context context) throws LocationDisabledException, MissingPermissionException {
        this.client = LocationServices.getFusedLocationProviderClient(context);
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
            //The application is not allowed to access the location
            throw new MissingPermissionException();
        } else {
            // We have permission to access the user's location
            if (!this.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                throw new LocationDisabledException();
            }

            if (Build.VERSION.SDK_INT < 30) {
                // GpsStatus listeners are only used below API 30
                this.locationManager.addGpsStatusListener(this.gpsStatusListener);
            }
            // 2000 ms minimum time and 0 m minimum distance, so updates are limited only by time;
            // they go to the inner listener, not to this class.
            this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 0, this.locationListener);
            // High accuracy request with a 2 second interval
            LocationRequest request = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                    .setInterval(2000L).setFastestInterval(2000L);
            // Fused callbacks are delivered on the calling thread's looper, so start must be
            // called from a thread that has one, such as the main thread.
            this.client.requestLocationUpdates(request, this, Looper.myLooper());
            this.started = true;
            this.startTime = new Date();
        }
    }

    /**
     * The null checks let stop run even if start was never called or failed before assigning the
     * clients.
     */
    public final void stop() {
        if (this.locationManager != null) {
            if (Build.VERSION.SDK_INT < 30) {
                // GpsStatus listeners are only used below API 30
                this.locationManager.removeGpsStatusListener(this.gpsStatusListener);
            }
            this.locationManager.removeUpdates(this.locationListener);
        }

        if (this.client != null) {
            this.client.removeLocationUpdates(this);
        }


        this.started = false;
        final long millisecondsRunning = System.currentTimeMillis() - this.startTime.getTime();
    }

    @Override
    public void onLocationChanged(android.location.Location location) {
        this.latestLocation = location;
        // For example, with a threshold of 20 a fix with accuracy 15 becomes bestLocation and one
        // with accuracy 25 is ignored, though both still become latestLocation.
        if (!this.filterByAccuracy || this.accuracyThreshold == 0 || location.getAccuracy() <= this.accuracyThreshold) {
            this.bestLocation = location;
        }
    }

    /**
     * Copies each satellite's SNR, azimuth, elevation, PRN, almanac and ephemeris flags and
     * used-in-fix flag into a SatelliteInfo, all stamped with the same timestamp.
     */
    public static List toSatelliteInfoList(GpsLocationTracker tracker, Iterable gpssatellites, long timestamp) {
        List list;
        list = new ArrayList();
        Iterator iterator = gpssatellites.iterator();
        while (iterator.hasNext()) {
            GpsSatellite gpssatellite = (GpsSatellite) iterator.next();
            list.add(new SatelliteInfo(timestamp, gpssatellite.getSnr(), gpssatellite.getAzimuth(), gpssatellite.getElevation(), gpssatellite.getPrn(), gpssatellite.hasAlmanac(), gpssatellite.hasEphemeris(), gpssatellite.usedInFix()));
        }
        return list;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * The latest n snapshots as timed signal readings (each satellite's signal to noise ratio),
     * oldest first.
     */
    public List<TimedItemsParcel> getLatest(int n) {
        List<SatelliteSnapshot> recent = getRecentSatellites(n);
        List<TimedItemsParcel> parcels = new ArrayList<>();
        // Walks the newest-first list backwards. For example, fresh snapshots at t1<t2<t3 come
        // back as [t3,t2,t1] and are emitted as [t1,t2,t3].
        for (int i = recent.size() - 1; i >= 0; i--) {
            List<ParcelItem> items = new ArrayList<>();
            for (SatelliteInfo satellite : recent.get(i).satellites) {
                items.add(new ParcelItem(satellite.snr));
            }
            parcels.add(new TimedItemsParcel(recent.get(i).timestamp, items));
        }
        return parcels;
    }

    // Newest snapshots first, at most n of them and none older than n seconds
    public List<SatelliteSnapshot> getRecentSatellites(int n) {
        SatelliteHistory history = this.satelliteHistory;
        ArrayList<SatelliteSnapshot> list = new ArrayList<>();
        int size = history.snapshots.size();
        // n serves as both the snapshot count and the age limit in seconds; n=5 gives at most 5
        // snapshots, none older than 5000 ms. With n of 0 or less the result is empty.
        int count = size < n ? size : n;
        long currentTimeMillis = System.currentTimeMillis();
        long maxAgeMillis = n * 1000L;
        for (int index = 0; index < count; index++) {
            // Snapshots are appended in time order, so the last index is the newest.
            SatelliteSnapshot snapshot = history.snapshots.get(size - 1 - index);
            // A stale snapshot is skipped without looking further back, so the result can hold
            // fewer than count entries.
            if (snapshot.timestamp >= currentTimeMillis - maxAgeMillis) {
                list.add(snapshot);
            }
        }
        return list;
    }

    /**
     * Handles platform GPS-provider fixes. It applies the same accuracy rule as onLocationChanged
     * above but stores the fix in lastLocation; provider and status events are ignored.
     */
    public class GpsLocationListener implements LocationListener {
        @Override
        public void onLocationChanged(android.location.Location location) {
            long locationAge = location.getTime();
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            float accuracy = location.getAccuracy();

            if (!filterByAccuracy || accuracyThreshold == 0 || location.getAccuracy() <= accuracyThreshold) {
                lastLocation = location;
            }
        }

        @Override
        public void onProviderDisabled(String provider) {}

        @Override
        public void onProviderEnabled(String provider) {}

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {}
    }

    /**
     * On each GPS status event it reads the current satellites, builds one timestamped snapshot
     * and appends it to the shared history.
     */
    public class GpsStatusListener implements GpsStatus.Listener {
        @Override
        public void onGpsStatusChanged(int event) {
            // locationManager is only assigned in start, so events before that are ignored.
            if (locationManager != null) {
                android.location.Location lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                final long currentTimeMillis;
                int numSatUsed = 0;


                if (lastKnownLocation != null) {
                    Bundle extras = lastKnownLocation.getExtras();
                    // The "satellites" extra, when present, gives the number of satellites used in
                    // the last fix.
                    if (extras != null && extras.containsKey("satellites")) {
                        numSatUsed = extras.getInt("satellites");
                    }
                    long locationAge = lastKnownLocation.getTime();
                    double latitude = lastKnownLocation.getLatitude();
                    double longitude = lastKnownLocation.getLongitude();
                    float accuracy = lastKnownLocation.getAccuracy();
                }
                try {
                    currentTimeMillis = System.currentTimeMillis();
                    // Passing null makes the manager allocate a new GpsStatus for this read.
                    GpsStatus status = locationManager.getGpsStatus(null);
                    Iterable<GpsSatellite> satellites = status.getSatellites();
                    final List localList = GpsLocationTracker.toSatelliteInfoList(GpsLocationTracker.this, satellites, currentTimeMillis);
                    final Iterator iterator = localList.iterator();
                    while (iterator.hasNext()) {
                        SatelliteInfo satelliteInfo = (SatelliteInfo) iterator.next();
                    }
                    SatelliteSnapshot satelliteSnapshot = new SatelliteSnapshot(currentTimeMillis, localList);
                    final SatelliteHistory satelliteHistory = GpsLocationTracker.this.satelliteHistory;
                    satelliteHistory.snapshots.add(satelliteSnapshot);
                    // Adding the 11th snapshot removes index 0, the oldest, so the history keeps
                    // the 10 most recent.
                    if (satelliteHistory.snapshots.size() > 10) {
                        satelliteHistory.snapshots.remove(0);
                    }
                } catch (NullPointerException nullPointerException) {
                    String message = nullPointerException.getMessage();
                }
            }
        }
    }
}
