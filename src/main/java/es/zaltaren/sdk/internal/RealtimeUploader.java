/*
 * Buffers locations while running and, every updateInterval on the main thread, moves the buffer
 * into lastBatch. start and stop control that loop, add drops locations while stopped, and every
 * step holds the uploader's lock, which RealtimeSettings also takes to change the interval.
 */
package es.zaltaren.sdk.internal;

import android.os.Handler;
import android.os.Looper;

import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.model.location.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the session's own positions for realtime reporting and hands each batch on at the
 * request's realtime interval, while the session runs.
 */
public class RealtimeUploader implements ExternalArStore.ArUpdateListener {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final List<Location> pendingItems = new ArrayList<>();
    public final List<Long> devicesToFollow = new ArrayList<>();
    public long startTime;
    public String emailAccount;
    public UploadSettings uploadSettings;
    public LocationRequest.RealtimeUpdateInterval updateInterval = LocationRequest.DEFAULT_REALTIME_UPDATE_INTERVAL;
    public boolean running;
    /** The last batch handed on, for the session's log. */
    public List<Location> lastBatch = new ArrayList<>();

    public final Runnable uploadRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (RealtimeUploader.this) {
                // A run already queued when stop was called ends here without rescheduling.
                if (!running) {
                    return;
                }
                // The batch is a copy, so clearing pendingItems leaves lastBatch intact; it
                // replaces the previous batch.
                lastBatch = new ArrayList<>(pendingItems);
                pendingItems.clear();
                // The interval is read at each reschedule, so a new interval takes effect from the
                // next cycle.
                handler.postDelayed(this, updateInterval.getInterval());
            }
        }
    };

    public synchronized void add(Location location) {
        if (running) {
            pendingItems.add(location);
        }
    }

    public synchronized void start() {
        running = true;
        // Removing any queued run first keeps repeated starts from running two loops; the first
        // batch comes one interval after start.
        handler.removeCallbacks(uploadRunnable);
        handler.postDelayed(uploadRunnable, updateInterval.getInterval());
    }

    public synchronized void stop() {
        running = false;
        handler.removeCallbacks(uploadRunnable);
    }
}
