/*
 * A SessionStore that passes received locations to its RealtimeUploader only while connected is
 * true; connected starts as true and changes only through onConnectivityChanged.
 */
package es.zaltaren.sdk.internal;

import android.content.Context;

import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.model.location.Location;

/**
 * The positioning session's store: its realtime uploader gets every location while the device is
 * on line.
 */
public class SessionStoreImpl extends SessionStore {
    public final Context context;
    public final RealtimeUploader realtimeUploader = new RealtimeUploader();
    public ConnectivityReceiver networkMonitor;
    public boolean connected = true;

    public SessionStoreImpl(Context context) {
        this.context = context;
    }

    @Override
    public void onLocationReceived(Location location) {
        // Locations that arrive while offline are dropped here, not queued.
        if (connected) {
            realtimeUploader.add(location);
        }
    }

    @Override
    public void onRealtimeUpdateIntervalChanged(LocationRequest.RealtimeUpdateInterval newInterval) {
        // The interval is written while holding the uploader's own monitor, so code that also
        // locks the uploader sees the change whole.
        synchronized (realtimeUploader) {
            realtimeUploader.updateInterval = newInterval;
        }
    }

    @Override
    public synchronized void onConnectivityChanged(boolean connected) {
        this.connected = connected;
    }
}
