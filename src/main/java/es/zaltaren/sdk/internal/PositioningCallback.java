/*
 * Observer of a positioning session: it hears of each request when merged and again when applied,
 * then of the locations, status changes and errors that follow.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.model.location.Location;

/**
 * Watches a positioning session: the requests applied and what they yield. An exception thrown by
 * one of its methods is handed back to onObserverException.
 */
public interface PositioningCallback {
    void onMergedRequest(LocationRequest request);

    void onRequestApplied(LocationRequest request);

    void onPositioningError(Error error);

    void onLocationChanged(Location location);

    void onStatusChanged(LocationStatus status);

    void onObserverException(Exception e);
}
