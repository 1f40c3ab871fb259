/*
 * Forwards every positioning callback unchanged to the wrapped listener. When the state becomes
 * STOPPED, it also stops the controller's location service and unregisters the controller's
 * command receiver from the local broadcast manager.
 */
package es.zaltaren.sdk.internal;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import es.zaltaren.sdk.model.location.Location;

public class LegacyLocationStarter implements PositioningListener {

    public final LocationServiceController source;
    public final PositioningListener listener;

    public LegacyLocationStarter(LocationServiceController legacyLocationStarter, PositioningListener listener) {
        this.source = legacyLocationStarter;
        this.listener = listener;
    }

    @Override
    public void onLocationChanged(Location location) {
        this.listener.onLocationChanged(location);
    }

    @Override
    public void onError(es.zaltaren.sdk.error.Error error) {
        this.listener.onError(error);
    }

    @Override
    public void onStateChanged(DetectorState state) {
        this.listener.onStateChanged(state);
        // The listener learns of STOPPED before the service is stopped and the receiver is
        // removed.
        if (state == DetectorState.STOPPED) {
            this.source.locationService.stop();
            LocalBroadcastManager.getInstance(this.source.context).unregisterReceiver(this.source.commandReceiver);
        }
    }

}
