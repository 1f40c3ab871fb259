/*
 * Android service that subscribes to the location SDK's updates, converts each SDK location into
 * coordinates, an integer floor and accuracy, and hands them to one injected listener. onCreate
 * moves the service into the foreground with a notification. onStartCommand subscribes again and
 * registers a receiver for the pause and resume actions, and onDestroy or onTaskRemoved undo both.
 * The receiver lets other app components stop and restart updates through broadcasts without
 * stopping the service. The service is also the SDK listener itself, so every subscribe and
 * unsubscribe call hands the same instance to the location manager.
 */
package io.calvaza.app.system.zaltaren;

import io.calvaza.app.constants.NotificationIds;

import android.content.pm.ServiceInfo;

import androidx.core.app.ServiceCompat;




import android.Manifest;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.location.LocationManager;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.LocationStatus;

import androidx.core.content.ContextCompat;
import io.calvaza.android.geolocation.gps.location.LocationComparator;

public abstract class ZaltarenGpsService extends Service implements LocationListener {

    /**
     * These broadcast actions are handled by the receiver below, which only picks them up while
     * onStartCommand has it registered.
     */
    public static final String ACTION_PAUSE_ZALTAREN_DETECTION =
            "io.calvaza.app.actions.PAUSE_ZALTAREN_DETECTION";

    public static final String ACTION_RESUME_ZALTAREN_DETECTION =
            "io.calvaza.app.actions.RESUME_ZALTAREN_DETECTION";

    /**
     * Double-brace initialisation builds this filter once for the class, as an anonymous
     * IntentFilter subclass holding both actions.
     */
    private static final IntentFilter ZALTAREN_ACTION_INTENT_FILTER = new IntentFilter() {{
        addAction(ACTION_RESUME_ZALTAREN_DETECTION);
        addAction(ACTION_PAUSE_ZALTAREN_DETECTION);
    }};

    private static final int FOREGROUND_ID = 123;
    private static final int NOTIFY_ID = 1337;

    private Location oldLocation;
    /**
     * True from registration in onStartCommand until the first unregister in onTaskRemoved or
     * onDestroy, so the receiver is never unregistered twice.
     */
    private boolean receiverRegistered;
    private final ZaltarenGpsServiceListener listener;
    private final LocationComparator locationComparator;
    private final LocationRequest locationRequest;
    private final LocationManager locationManager;
    /**
     * Always this service itself, set in the constructor; the receiver uses it so that pause and
     * resume act on the same subscription that onStartCommand creates.
     */
    private final LocationListener locationListener;

    /**
     * Pause drops the SDK subscription and resume requests it again with the same request; unlike
     * removeUpdates, neither branch checks permissions, and any other action does nothing.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_PAUSE_ZALTAREN_DETECTION.equals(intent.getAction())) {
                locationManager.removeUpdates(locationListener);
            } else if (ACTION_RESUME_ZALTAREN_DETECTION.equals(intent.getAction())) {
                locationManager.requestLocationUpdates(locationRequest, locationListener);
            }
        }
    };


    /**
     * Local binder: callers in the same process get the running service instance directly from
     * getService.
     */
    public class GpsServiceBinder extends Binder {

        public ZaltarenGpsService getService() {
            return ZaltarenGpsService.this;
        }
    }


    public ZaltarenGpsService(ZaltarenGpsServiceListener listener, LocationComparator locationComparator, LocationRequest locationRequest, LocationManager locationManager) {
        super();
        this.listener = listener;
        this.locationComparator = locationComparator;
        this.locationManager = locationManager;
        this.locationRequest = locationRequest;
        this.locationListener = this;
    }


    /**
     * Builds the foreground notification on a fixed channel, with maximum priority and its
     * timestamp set to the moment it is built.
     */
    private Notification getNotification() {
        NotificationCompat.Builder notification = new NotificationCompat.Builder(this, "com.calvaza.dijonmba_calvaza_164429301");

        notification.setContentTitle("Localisation");

        notification.setPriority(NotificationCompat.PRIORITY_MAX);

        notification.setSmallIcon(2131230984);

            notification.setTicker("Ticker");

        notification.setNumber(0);

            long currentTime = System.currentTimeMillis();
            notification.setWhen(currentTime);

        return notification.build();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind creates a new binder, but every binder returns the same outer service.
        return new GpsServiceBinder();
    }


    @Override
    public void onCreate() {
        // From API 34 the foreground start must declare the location service type, which
        // ServiceCompat does. API 26 to 33 use the plain call, and below API 26 the service is
        // never moved into the foreground.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ServiceCompat.startForeground(this, NotificationIds.LOCALISATION_NOTIFICATION_ID, getNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForeground(125, getNotification());
            }
        }
    }

    @Override
    public void onDestroy() {
        removeUpdates();

        // The receiver is unregistered only while it is registered, for example not when
        // onStartCommand did not run.
        if (receiverRegistered) {
            unregisterReceiver(receiver);
            receiverRegistered = false;
        }

        // stopForeground(true) takes the service out of the foreground and also removes its
        // notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
        super.onDestroy();
    }

    @Override
    public void onError(es.zaltaren.sdk.error.Error error) {
        // SDK errors are only logged, and the subscription is left as it is.
        Log.e("ZALTAREN", "An error occured " + error);
    }

    @Override
    public void onLocationChanged(es.zaltaren.sdk.model.location.Location location) {

        Log.i("ZALTAREN", "New location " + location);

        // Floor defaults to -1, so an identifier outside the list below gets the same value as the
        // first one; for example, "43922" gives 1 and "43923" gives 2.
        int floor = -1;
        if (location.getFloorIdentifier().equals("43919")) {
            floor = -1;
        } else if (location.getFloorIdentifier().equals("43921")) {
            floor = 0;
        } else if (location.getFloorIdentifier().equals("43922")) {
            floor = 1;
        } else if (location.getFloorIdentifier().equals("43923")) {
            floor = 2;
        } else if (location.getFloorIdentifier().equals("43924")) {
            floor = 3;
        }

        // Only the coordinates, the mapped floor and the accuracy reach the listener; nothing else
        // from the SDK location is passed on.
        listener.onLocationChanged(location.getCoordinate().getLatitude(), location.getCoordinate().getLongitude(), floor, location.getAccuracy());
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // reset detection according to start service

        removeUpdates();
        // Removing before requesting makes each start command replace the previous subscription,
        // but the removal only happens when removeUpdates finds every permission it checks
        // granted.
        locationManager.requestLocationUpdates(locationRequest, this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the receiver is registered as not exported, so broadcasts from other
            // apps do not reach it; older versions use the plain call.
            ContextCompat.registerReceiver(this, receiver, ZALTAREN_ACTION_INTENT_FILTER, ContextCompat.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, ZALTAREN_ACTION_INTENT_FILTER);
        }
        receiverRegistered = true;

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onStatusChanged(LocationStatus locationStatus) {
        Log.i("ZALTAREN", "Status Changed " + locationStatus);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Runs when the app's task is removed from recents and does the same teardown as
        // onDestroy: it unsubscribes, unregisters the receiver and leaves the foreground.
        removeUpdates();

        // If onDestroy runs later it skips unregistering when the receiver is already gone.
        if (receiverRegistered) {
            unregisterReceiver(receiver);
            receiverRegistered = false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }

        super.onTaskRemoved(rootIntent);
    }

    /**
     * Updates are removed only when all permissions that exist on the running version are
     * granted; if any is missing, the subscription stays in place.
     */
    private void removeUpdates() {
        // For example, on API 31 to 33 FINE, COARSE, BLUETOOTH_SCAN and BLUETOOTH_CONNECT must all
        // be granted, while FOREGROUND_SERVICE_LOCATION is not checked; from API 34 all five are
        // required.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE || ContextCompat.checkSelfPermission(this,
                        Manifest.permission.FOREGROUND_SERVICE_LOCATION) == PackageManager.PERMISSION_GRANTED) &&
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED))) {
            this.locationManager.removeUpdates(this);
        }
    }

}
