/*
 * Adapts PositioningListener to LocationListener. Locations and errors pass straight through, and
 * each DetectorState becomes a LocationStatus. Errors go through the public deliverError, so other
 * code can report an error along the same path.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.model.location.Location;

/**
 * Passes the indoor/outdoor positioning's callbacks on to the session's location listener, its
 * states as location statuses.
 */
public class IndoorOutdoorCallback implements PositioningListener {
    public final Scheduler scheduler;
    public final LocationListener listener;

    public IndoorOutdoorCallback(Scheduler scheduler, LocationListener listener) {
        this.scheduler = scheduler;
        this.listener = listener;
    }

    @Override
    public void onLocationChanged(Location location) {
        listener.onLocationChanged(location);
    }

    @Override
    public void onError(es.zaltaren.sdk.error.Error error) {
        deliverError(error);
    }

    public void deliverError(es.zaltaren.sdk.error.Error error) {
        listener.onError(error);
    }

    @Override
    public void onStateChanged(DetectorState state) {
        switch (state) {
            case STOPPED:
                // The session is over: nothing is running any more.
                synchronized (scheduler) {
                    // delayMs is reset under the scheduler's lock before the STOPPED status goes
                    // out, so anything reacting to that status already sees a delay of 0.
                    scheduler.delayMs = 0;
                }
                listener.onStatusChanged(LocationStatus.STOPPED);
                break;
            case STARTED:
                // STARTED is reported as STARTING_POSITIONING.
                listener.onStatusChanged(LocationStatus.STARTING_POSITIONING);
                break;
            case NO_OUTDOOR_LOCATION:
                listener.onStatusChanged(LocationStatus.LOCATION_DISABLED);
                break;
            // INITIALIZING reaches this branch, as would any state added later, and shows as
            // CALCULATING.
            default:
                listener.onStatusChanged(LocationStatus.CALCULATING);
                break;
        }
    }
}
