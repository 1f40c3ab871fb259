package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.model.location.Location;

/**
 * Subclasses also receive connectivity callbacks through the inherited listener interface.
 */
public abstract class SessionStore implements ConnectivityReceiver.ConnectivityListener {

    /**
     * Called with each received location.
     */
    public abstract void onLocationReceived(Location location);

    /**
     * Called when a new realtime update interval is received.
     */
    public abstract void onRealtimeUpdateIntervalChanged(LocationRequest.RealtimeUpdateInterval newInterval);
}
