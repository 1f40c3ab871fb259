/*
 * Keeps a wake lock and a repeating check on the main thread that acquires it again if it is no
 * longer held; release stops the check, drops the listener and lets go of the lock. The check and
 * release both lock on the manager, so they never interleave.
 */
package es.zaltaren.sdk.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import es.zaltaren.sdk.location.LocationListener;

/**
 * Holds the positioning service's wake lock. While doze is to be avoided, avoidDozeRunnable takes
 * the lock again each minute if the system let it go.
 */
public final class WakeLockManager {
    public final Context context;
    public PowerManager.WakeLock wakeLock;
    public LocationListener locationListener;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public final Runnable avoidDozeRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (WakeLockManager.this) {
                if (wakeLock != null && !wakeLock.isHeld()) {
                    wakeLock.acquire();
                }
            }
            // Rescheduled outside the lock, even when wakeLock is null, so the check runs every 60
            // 000 ms until release removes it.
            handler.postDelayed(this, 60_000);
        }
    };

    public WakeLockManager(Context context) {
        this.context = context;
    }

    public synchronized void release() {
        handler.removeCallbacks(avoidDozeRunnable);
        locationListener = null;
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        // Cleared after release, so any later check finds null and acquires nothing.
        wakeLock = null;
    }
}
