/*
 * Hosts one positioning session as a bound service: clients bind, get the instance through
 * LocalBinder.outer, and fill in the listener and the two managers. close() tears that session
 * down. A static ServiceState coordinates start and stop across this class and
 * FGPositioningService: stopService raises stopRequested, and the next onStartCommand consumes the
 * flag and stops itself. The wake lock manager is created on first use and released in both
 * close() and onDestroy().
 */
package es.zaltaren.sdk.location.internal;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import es.zaltaren.sdk.internal.ForegroundNotificationHolder;
import es.zaltaren.sdk.internal.IndoorLocationManager;
import es.zaltaren.sdk.internal.Scheduler;
import es.zaltaren.sdk.internal.ServiceState;
import es.zaltaren.sdk.internal.WakeLockManager;
import es.zaltaren.sdk.location.LocationListener;

/**
 * Hosts a positioning session while the app asked for location updates. LocationManagerImpl binds
 * to it and hands it the managers and the listener of the session.
 */
public class PositioningService extends Service {

    /**
     * The id passed to startForeground; stopForeground(true) in close() removes that notification
     * again.
     */
    public static final int NOTIFICATION_ID = 4729;
    public static final Companion Companion = new Companion();
    /**
     * Static, so this class and FGPositioningService share it; its monitor guards the
     * startRequested and stopRequested flags.
     */
    public static final ServiceState serviceState = new ServiceState();

    public LocationListener locationListener;
    public IndoorLocationManager indoorLocationManager;
    public Scheduler indoorOutdoorLocationManager;

    private WakeLockManager wakeLockManager;
    private final IBinder binder = new LocalBinder();

    public static final class Companion {
    }

    public class LocalBinder extends Binder {
        /**
         * Lets a bound client reach the service instance itself from the IBinder it receives.
         */
        public final PositioningService outer = PositioningService.this;
    }

    /**
     * Stops both forms of the service; a start still on its way is turned away by onStartCommand.
     */
    public static void stopService(Context context) {
        // Both flags change under the lock, so an onStartCommand running at the same time sees
        // them either before or after the change, never half-set.
        synchronized (serviceState) {
            serviceState.stopRequested = true;
            serviceState.startRequested = false;
        }
        // Both forms are stopped because either one may be the one running; stopping one that is
        // not running has no effect.
        context.stopService(new Intent(context, PositioningService.class));
        context.stopService(new Intent(context, FGPositioningService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Goes to the foreground only when the intent asks for it and a notification is already
        // held; otherwise it runs as a plain started service.
        if (intent != null && intent.getBooleanExtra("es.zaltaren.sdk.EXTRA_USE_FOREGROUND_SERVICE", false)
                && ForegroundNotificationHolder.notification != null) {
            startForeground(NOTIFICATION_ID, ForegroundNotificationHolder.notification);
        }
        synchronized (serviceState) {
            serviceState.startRequested = false;
            // A stop asked for before this start arrived: the flag is consumed, and
            // stopSelf(startId) stops the service unless a newer start has come in since.
            if (serviceState.stopRequested) {
                serviceState.stopRequested = false;
                stopSelf(startId);
            }
        }
        // If the process is killed, the system does not recreate the service on its own; a new
        // explicit start is needed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Synchronized, so concurrent first calls still share a single WakeLockManager.
     */
    public synchronized WakeLockManager getWakeLockManager() {
        if (wakeLockManager == null) {
            wakeLockManager = new WakeLockManager(this);
        }
        return wakeLockManager;
    }

    /**
     * Ends the session the service hosts: positioning stops, the wake lock goes and the service
     * leaves the foreground.
     */
    public void close() {
        // Each field is read once into a local, so the null check and the call use the same
        // object.
        IndoorLocationManager indoor = indoorLocationManager;
        if (indoor != null) {
            indoor.stopUpdates();
        }
        Scheduler scheduler = indoorOutdoorLocationManager;
        if (scheduler != null) {
            // removeCallbacksAndMessages(null) drops every pending task on the scheduler's
            // handler; this and resetting delayMs to 0 happen under the scheduler's lock.
            synchronized (scheduler) {
                scheduler.handler.removeCallbacksAndMessages(null);
                scheduler.delayMs = 0;
            }
        }
        getWakeLockManager().release();
        stopForeground(true);
        // Only the listener is cleared; the managers stay set until a client replaces them.
        locationListener = null;
    }

    @Override
    public void onDestroy() {
        // Released here as well, in case the service is destroyed without close() having run.
        getWakeLockManager().release();
        super.onDestroy();
    }
}
