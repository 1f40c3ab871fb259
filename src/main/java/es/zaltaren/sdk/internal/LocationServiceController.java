/*
 * Relays location, status and error broadcasts from the location service to one
 * PositioningListener. commandReceiver decodes each local broadcast by its integer command extra.
 * stopLocationService stops the service, unregisters that receiver and reports STOPPED.
 * locationService and listener are set from outside, and stopLocationService needs locationService
 * to be set.
 */
package es.zaltaren.sdk.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import es.zaltaren.sdk.location.LegacyZaltarenLocationService;
import es.zaltaren.sdk.model.location.Location;

public class LocationServiceController {
    public static final String TAG = "ya";
    public LegacyZaltarenLocationService locationService;
    public LocalBroadcastManager localBroadcastManager;
    public Context context;
    public PositioningListener listener;

    public LocationServiceController(Context context) {
        this.context = context;
        this.localBroadcastManager = LocalBroadcastManager.getInstance(context);
    }

    /**
     * Command 2 carries a Location, 1 a status code and 3 an Error parcel. Any other command,
     * including a missing extra read as 0, is ignored.
     */
    public BroadcastReceiver commandReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int command = intent.getIntExtra("command", 0);
            String action = intent.getAction();
            switch (command) {
                case 2:
                    Location location = intent.getParcelableExtra("location");
                    isServiceRunning();
                    // The listener is copied to a local so the null check and the call use the
                    // same reference.
                    PositioningListener l = listener;
                    if (l != null) {
                        l.onLocationChanged(location);
                    }
                    break;
                case 1:
                    // Status codes 2, 0 and 3 map to STARTED, STOPPED and NO_OUTDOOR_LOCATION.
                    // Anything else, including the default 5 when the extra is missing, becomes
                    // INITIALIZING.
                    int state = intent.getIntExtra("status", 5);
                    DetectorState newState;
                    switch (state) {
                        case 2:
                            newState = DetectorState.STARTED;
                            break;
                        case 0:
                            newState = DetectorState.STOPPED;
                            break;
                        case 3:
                            newState = DetectorState.NO_OUTDOOR_LOCATION;
                            break;
                        default:
                            newState = DetectorState.INITIALIZING;
                            break;
                    }
                    PositioningListener l2 = listener;
                    if (l2 != null) {
                        // STOPPED is not forwarded directly: stopLocationService shuts the service
                        // down and reports STOPPED itself, so the listener hears it once. With no
                        // listener the status is dropped and the service is not stopped.
                        if (newState == DetectorState.STOPPED) {
                            stopLocationService();
                        } else {
                            l2.onStateChanged(newState);
                        }
                    }
                    break;
                case 3:
                    es.zaltaren.sdk.error.Error error = (es.zaltaren.sdk.error.Error) intent.getParcelableExtra("error");
                    // An error is delivered only when both the parcel and a listener are present.
                    if (error != null && listener != null) {
                        listener.onError(error);
                    }
                    break;
            }
        }
    };

    /**
     * Calls stop on locationService, which must be non-null here. It then unregisters
     * commandReceiver so no later broadcast reaches the listener after STOPPED.
     */
    public void stopLocationService() {
        locationService.stop();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(commandReceiver);
        PositioningListener l = listener;
        if (l != null) {
            l.onStateChanged(DetectorState.STOPPED);
        }
    }

    public final boolean isServiceRunning() {
        LegacyZaltarenLocationService service = this.locationService;
        return service != null && service.isRunning();
    }
}
