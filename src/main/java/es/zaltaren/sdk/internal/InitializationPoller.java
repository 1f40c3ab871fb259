/*
 * A Runnable that the handler runs again every 1000 ms while the positioner starts up. Once a
 * building scan detector or an outdoor location exists and buildings are loaded, it moves the
 * state to STARTED and marks a location as pending. A pending location makes later runs return at
 * once.
 */
package es.zaltaren.sdk.internal;

import android.os.Handler;

public class InitializationPoller implements Runnable {
    public final IndoorOutdoorPositioner manager;
    public final Handler handler;

    public InitializationPoller(IndoorOutdoorPositioner positioner, Handler handler) {
        this.manager = positioner;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Once the state is STOPPED, a run does nothing and posts nothing more, so polling ends.
        if (this.manager.state != DetectorState.STOPPED) {

            if (this.manager.locationState.shouldStopIndoor()) {
                // The indoor part is stopped whenever the location state asks for it, before any
                // other check.
                IndoorOutdoorPositioner.stopIndoor(this.manager);
            }
            IndoorOutdoorPositioner positioner = this.manager;
            if (positioner.locationPending) {
                return;
            }
            /* no location source yet: poll again, giving up after 30 retries */
            if (positioner.scanBuildingDetector == null
                    && positioner.outdoorLocator.lastLocation == null) {
                // The retry count lives on the positioner and is never reset here. It equals 30 on
                // exactly one run, so NO_OUTDOOR_LOCATION is reported once, while polling goes on
                // through the positioner's delayed-post helper.
                if (++positioner.retries == 30) {
                    positioner.logger.onMessage("Error initializing: unable to get an outdoor location after 30 retries");
                    this.manager.handleState(DetectorState.NO_OUTDOOR_LOCATION);
                    IndoorOutdoorPositioner
                            .postDelayed(this.manager, this.handler, this, 1000);
                    return;
                }
                this.handler.postDelayed(this, 1000);
                return;
            }
            DetectorState state = positioner.state;

            // Any other state, such as STARTED, reaches the end of run without reposting, so
            // polling stops.
            if (state == DetectorState.INITIALIZING
                    || state == DetectorState.NO_OUTDOOR_LOCATION) {
                positioner.logger.onMessage("Initialization success");
                if (this.manager.buildingsLoaded) {
                    // Drops any copy of this runnable still queued, so STARTED is reached only
                    // once.
                    this.handler.removeCallbacks(this);
                    this.manager.handleState(DetectorState.STARTED);
                    IndoorOutdoorPositioner
                            .setLocationPending(this.manager, true);
                    return;
                } else {
                    this.handler.postDelayed(this, 1000);
                    return;
                }
            }
        }
    }
}
