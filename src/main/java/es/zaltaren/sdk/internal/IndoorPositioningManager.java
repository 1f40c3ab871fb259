/*
 * Runs indoor positioning for a single building through DaoProvider.indoorLocationManager. start
 * records the building and sets STARTING, then registers a listener whose callbacks update the
 * state under this object's lock before passing locations and errors on. The out-of-building
 * counter rises with each USER_NOT_IN_BUILDING status and resets on start and on every location.
 * Every state read and write is synchronized on the manager.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.model.location.Location;

/**
 * The indoor part of global positioning: runs the SDK's indoor positioning in one building and
 * keeps its state, last location and how many updates in a row found the user outside it.
 */
public final class IndoorPositioningManager {

    public enum Status2 {
        STOPPED,
        STARTING,
        RUNNING,
        ERROR
    }

    public Status2 status = Status2.STOPPED;
    public String buildingIdentifier = "";
    public Location lastLocation;
    public boolean lastLocationIndoor;
    public boolean centerPositionInBuilding;
    /** Status updates in a row that found the user outside the building. */
    public int count;

    public synchronized void start(final PositioningListener listener, LocationRequest request, long sessionStart, boolean keepAlive) {
        status = Status2.STARTING;
        count = 0;
        buildingIdentifier = request.getBuildingIdentifier();
        DaoProvider.indoorLocationManager.startUpdates(request, new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                synchronized (IndoorPositioningManager.this) {
                    lastLocation = location;
                    status = Status2.RUNNING;
                    count = 0;
                }
                // The outer listener is called after the lock is released, so a slow listener does
                // not hold the manager's lock.
                listener.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(LocationStatus locationStatus) {
                // Statuses other than USER_NOT_IN_BUILDING are dropped. Only a location or a new
                // start resets the count.
                if (locationStatus == LocationStatus.USER_NOT_IN_BUILDING) {
                    synchronized (IndoorPositioningManager.this) {
                        count++;
                    }
                }
            }

            @Override
            public void onError(es.zaltaren.sdk.error.Error error) {
                synchronized (IndoorPositioningManager.this) {
                    status = Status2.ERROR;
                }
                listener.onError(error);
            }
        }, false, sessionStart, keepAlive);
    }

    public synchronized void stop() {
        // stopUpdates is called only while a session exists, so a second stop just clears the
        // state again.
        if (status != Status2.STOPPED) {
            DaoProvider.indoorLocationManager.stopUpdates();
        }
        // The status goes to STOPPED even after ERROR, so isRunning and shouldStopIndoor are both
        // false afterwards. lastLocation is kept, so getLastLocation still returns it after a
        // stop.
        status = Status2.STOPPED;
        buildingIdentifier = "";
    }

    public synchronized boolean isRunning() {
        // STARTING counts as running, so a session still waiting for its first location is already
        // reported as running.
        return status == Status2.STARTING || status == Status2.RUNNING;
    }

    /** An indoor session that failed is stopped by the positioner. */
    public synchronized boolean shouldStopIndoor() {
        return status == Status2.ERROR;
    }

    public synchronized Location getLastLocation() {
        return lastLocation;
    }
}
