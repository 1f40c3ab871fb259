/*
 * State shared by a positioning session and its sensor hub. mode starts at MOVING and
 * currentStatus at CALCULATING. handler is an android.os.Handler, distinct from the SDK's callback
 * Handler, and pendingTask holds the idle task. Statuses go out through statusListener as Status
 * objects made by statusFactory. Positioning carries the request, the last location and the idle
 * flag; its locationSink is also a StatusListener, so a single listener type receives both
 * statuses and repeated locations.
 */
package es.zaltaren.sdk.internal;

import android.os.Handler;

import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.model.location.Location;

/**
 * The battery saver's state for one positioning session: whether the phone moves or rests, the
 * sensors it pauses while resting, and the idle task that repeats the last location meanwhile.
 */
public class BatterySaver {
    public enum Mode {
        MOVING, STILL
    }

    public Mode mode = Mode.MOVING;
    public final Positioning positioning;
    public final SensorHub sensorHub;
    public final Handler handler;
    /**
     * The location repeated while the phone rests.
     */
    public Location idleLocation;
    public Runnable pendingTask;
    public StatusListener statusListener;
    /**
     * One factory per saver; create passes its arguments straight to the Status constructor.
     */
    public final StatusFactory statusFactory = new StatusFactory();
    public LocationStatus currentStatus = LocationStatus.CALCULATING;
    public String statusDetails;

    public BatterySaver(Positioning positioning, SensorHub sensorHub, Handler handler, StatusListener statusListener) {
        this.positioning = positioning;
        this.sensorHub = sensorHub;
        this.handler = handler;
        this.statusListener = statusListener;
    }

    /** The session the saver serves: its request, its last location, and where idle locations go. */
    public static class Positioning {
        public final LocationRequest request;
        public Location lastLocation;
        public boolean idle;
        public final StatusListener locationSink;

        public Positioning(LocationRequest request, StatusListener locationSink) {
            this.request = request;
            this.locationSink = locationSink;
        }

        /**
         * Writes idle while holding this Positioning's monitor.
         */
        public synchronized void setIdle(boolean idle) {
            this.idle = idle;
        }
    }

    /** A status with the saver's idle flag. */
    public static class Status {
        public final LocationStatus status;
        public final boolean idle;
        public final String details;

        /**
         * Pairs a LocationStatus with whether the saver was idle, plus optional details text.
         */
        public Status(LocationStatus status, boolean idle, String details) {
            this.status = status;
            this.idle = idle;
            this.details = details;
        }
    }

    public static class StatusFactory {
        public Status create(LocationStatus status, boolean idle, String details) {
            return new Status(status, idle, details);
        }
    }

    /** Gets the saver's statuses and the locations it repeats while idle. */
    public interface StatusListener {
        void onStatusChanged(Status status);

        void onLocation(Location location);
    }
}
