/*
 * Runs a positioning session that is driven entirely by local broadcasts. start stores the
 * location request and registers two receivers. One receiver takes start and stop commands. The
 * other passes updated location requests to the indoor location manager while the engine reports a
 * running state. During positioning, the engine's listener turns errors, detector states and
 * locations into "taskExecuted" broadcasts tagged with a command code. stop reports STOPPED, halts
 * the engine and unregisters both receivers, so start must run again before further commands are
 * heard.
 */
package es.zaltaren.sdk.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.internal.DaoProvider;
import es.zaltaren.sdk.internal.DetectorState;
import es.zaltaren.sdk.internal.IndoorOutdoorPositioner;
import es.zaltaren.sdk.internal.LocationDisabledException;
import es.zaltaren.sdk.internal.MissingPermissionException;
import es.zaltaren.sdk.internal.PositioningListener;
import es.zaltaren.sdk.internal.SdkError;
import es.zaltaren.sdk.internal.SdkUtils;
import es.zaltaren.sdk.model.location.Location;

public class LegacyZaltarenLocationService {

    public static final String ZALTAREN_LOCATION_SERVICE_ACTION = "ZALTAREN_LOCATION_SERVICE_ACTIONS";

    /**
     * Values of the "command" extra on outgoing "taskExecuted" broadcasts, telling listeners
     * whether the intent carries "status", "location" or "error".
     */
    public static final int CALLER_STATUS_COMMAND = 1;
    public static final int CALLER_LOCATION_COMMAND = 2;
    public static final int CALLER_ERROR_COMMAND = 3;

    /**
     * Values expected in the "command" extra of incoming "fromActivityToServiceCommIntent"
     * broadcasts.
     */
    public static final int ACTION_START_POSITIONING = 1;
    public static final int ACTION_STOP_POSITIONING = 3;

    /**
     * Default used when the "command" extra is absent; it matches neither branch, so such an
     * intent is ignored.
     */
    public static final int ACTION_INVALID = -1;


    public IndoorOutdoorPositioner positioningEngine = new IndoorOutdoorPositioner();
    /**
     * Set by start and read only when a start command arrives, so start must run first for the
     * engine to receive a request.
     */
    public LocationRequest locationRequest;
    public long sessionId;

    /**
     * Only changed by start and stop; engine failures or state changes do not touch it.
     */
    public boolean running = false;

    public Context context;
    public BroadcastReceiver updateLocationRequestReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            LocationRequest locationRequestToApply = intent.getParcelableExtra("es.zaltaren.sdk.EXTRA_LOCATION_REQUEST");
            // Requests are applied only while the engine reports a running location state;
            // otherwise the caller gets a LOCATION-domain error with code 1, keyed by the
            // request's route id.
            if (positioningEngine.locationState.isRunning()) {
                DaoProvider.indoorLocationManager.requestLocation(locationRequestToApply);
            } else {
                SdkError.Builder errorBuilder = new SdkError.Builder();
                errorBuilder.domain = Error.Domain.LOCATION;
                errorBuilder.code = 1;
                errorBuilder.message = "User not inside a building. Use this option again when inside";
                DaoProvider.broadcaster.notifyErrorOnLocationUpdate(locationRequestToApply.getRouteId(), new SdkError(errorBuilder));
            }

        }
    };


    public LegacyZaltarenLocationService(Context context) {
        this.context = context;
    }

    /**
     * switch different use of the service depending
     * on the command sent within the intent parameters
     */
    public BroadcastReceiver commandReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            int command = intent.getIntExtra("command", ACTION_INVALID);

            if (command == ACTION_START_POSITIONING) {
                //start positioning
                sessionId = intent.getLongExtra("sessionId", 0);

                // A new listener is built for each start command, and all three callbacks report
                // back through broadcasts on the stored context.
                PositioningListener positioningListener = new PositioningListener() {
                    @Override
                    public void onError(Error zaltarenError) {
                        sendErrorBroadcast(LegacyZaltarenLocationService.this, zaltarenError);
                    }

                    @Override
                    public void onStateChanged(DetectorState detectorState) {
                        LegacyZaltarenLocationService.this.sendStatusBroadcast(detectorState);
                    }

                    @Override
                    public void onLocationChanged(Location location) {
                        Intent result = new Intent("taskExecuted");
                        result.putExtra("command", CALLER_LOCATION_COMMAND);
                        result.putExtra("location", location);
                        LocalBroadcastManager.getInstance(LegacyZaltarenLocationService.this.context).sendBroadcast(result);
                    }
                };

                try {
                    // The engine receives the Context passed to this receiver rather than the
                    // field, while the listener's broadcasts still use the field.
                    positioningEngine.start(context, positioningListener, locationRequest, sessionId);
                } catch (MissingPermissionException missingPermissionException) {
                    // On either start failure, the error is broadcast first and then stop runs,
                    // which also reports STOPPED and unregisters both receivers.
                    sendErrorBroadcast(LegacyZaltarenLocationService.this, SdkUtils.createError(8001, "ACCESS_FINE_LOCATION is required to use GPS in global positioning mode"));
                    stop();
                } catch (LocationDisabledException locationDisabledException) {
                    Error error = SdkUtils.createError(
                            8002,
                            "Location must be enabled to scan Bluetooth, Wi-FI and GPS");
                    sendErrorBroadcast(LegacyZaltarenLocationService.this, error);
                    stop();
                }
            } else if (command == ACTION_STOP_POSITIONING) {
                stop();
            }
        }
    };

    public void start(LocationRequest locationRequest) {
        this.running = true;
        this.locationRequest = locationRequest;
        // Both receivers are registered before the "taskExecuted" broadcast below is sent.
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(commandReceiver, new IntentFilter("fromActivityToServiceCommIntent"));
        LocalBroadcastManager.getInstance(context).registerReceiver(updateLocationRequestReceiver,
                new IntentFilter("updateLocationRequestIntent"));
        // This intent carries no "command" extra, so a receiver that reads that extra gets its own
        // default.
        Intent result = new Intent("taskExecuted");
        result.putExtra("param1", "valueOfParam1");
        LocalBroadcastManager.getInstance(context).sendBroadcast(result);
    }

    /**
     * STOPPED is broadcast before the engine stops and before the receivers are unregistered.
     */
    public void stop() {
        //broadcast the stopped status
        sendStatusBroadcast(DetectorState.STOPPED);
        //stop positioning
        positioningEngine.stop();
        this.running = false;
        LocalBroadcastManager.getInstance(context).unregisterReceiver(commandReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(updateLocationRequestReceiver);
    }

    public boolean isRunning() {
        return running;
    }

    public final void sendStatusBroadcast(DetectorState detectorState) {
        Intent result = new Intent("taskExecuted");
        result.putExtra("command", CALLER_STATUS_COMMAND);
        // the first four states map to status codes 0..3, anything else to 0
        int status;
        // For example, ordinal 2 sends status 2, while ordinal 0 and ordinal 4 both send 0.
        switch (detectorState.ordinal()) {
            case 1:
                status = 1;
                break;
            case 2:
                status = 2;
                break;
            case 3:
                status = 3;
                break;
            default:
                status = 0;
                break;
        }
        result.putExtra("status", status);
        LocalBroadcastManager.getInstance(LegacyZaltarenLocationService.this.context).sendBroadcast(result);
    }

    /**
     * Static, but it only reads the given service's context, so any instance can be used to post
     * the error.
     */
    public static void sendErrorBroadcast(LegacyZaltarenLocationService service, Error zaltarenError) {
        Intent result = new Intent("taskExecuted");
        result.putExtra("command", CALLER_ERROR_COMMAND);
        result.putExtra("error", zaltarenError);
        LocalBroadcastManager.getInstance(service.context).sendBroadcast(result);
    }
}
