/*
 * Runs positioning for one building and turns the native core's answers into broadcast locations.
 * start hands the request to the message builder and starts the PHONE server; each response then
 * comes through onResponse, which, while enabled, builds a Location and passes it to onLocation
 * for logging and broadcast. As a LogSink it forwards reportLocation and sendMessage to
 * diagnosticsSink when one is set. building, coordinateConverter, broadcastManager and the servers
 * map are filled from outside and must be set before the first positioned response.
 */
package es.zaltaren.sdk.internal;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.util.CoordinateConverter;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.v1.messages.Messages;
import es.zaltaren.sdk.v1.messages.Responses;
import es.zaltaren.sdk.v1.provider.common.ServerBase;

import java.util.Date;
import java.util.EnumMap;
import java.util.Map;

/**
 * A positioning session on one building: it starts its servers, turns each position that the
 * native core answers into a location and broadcasts it as "ZALTAREN_POSE".
 */
public final class PositioningEngine implements LogSink, ModelConfig.ResponseListener {
    /**
     * Receivers filter on this action and read the Location from EXTRA_LOCATION.
     */
    public static final String ACTION_POSE = "ZALTAREN_POSE";
    public static final String EXTRA_LOCATION = "es.zaltaren.sdk.v1.provider.ZALTAREN_LOCATION";

    public final LocationMessageBuilder messageBuilder;
    /** Where the session's messages and locations are logged. */
    public final LogSink diagnosticsSink;
    public final LocationSessionUploader uploader;
    public final RouteTracker2 routeTracker;
    /** Whether the session outlives a stop of its sensors. */
    public final boolean keepAlive;
    /**
     * EnumMap keyed by server descriptor; start needs a PHONE entry, or server is null and onStart
     * throws NullPointerException.
     */
    public final Map<ServerBase.ServerDescriptor, ServerBase> servers = new EnumMap<>(ServerBase.ServerDescriptor.class);
    public ServerBase server;
    public long startTime;
    public BuildingInfo2 building;
    public CoordinateConverter coordinateConverter;
    public PositioningConfig positioningConfig;
    public LocalBroadcastManager broadcastManager;
    /** Gets the session's sensor readings, to log them. */
    public ExternalArStore.ArUpdateListener positionEstimator;
    public LocationRequest locationRequest;
    public PedometerPoseListener poseListener;
    public Location lastLocation;
    public boolean initialized;
    /** True while started. */
    public boolean enabled;
    public boolean highBearingQualityReceived;

    public ZaltarenEventListener eventListener;

    public PositioningEngine(LocationMessageBuilder messageBuilder, LogSink diagnosticsSink,
                             LocationSessionUploader uploader, RouteTracker2 routeTracker, boolean keepAlive) {
        this.messageBuilder = messageBuilder;
        this.diagnosticsSink = diagnosticsSink;
        this.uploader = uploader;
        this.routeTracker = routeTracker;
        this.keepAlive = keepAlive;
    }

    /**
     * Starts the phone's server: it loads the model into the core and then sends it the readings.
     */
    public synchronized void start(LocationRequest request, boolean restart) {
        locationRequest = request;
        // The message builder gets the request and the tracker's route before the server starts,
        // so messages built from then on carry both.
        messageBuilder.locationRequest = request;
        messageBuilder.route = routeTracker.route;
        enabled = true;
        // This is the server whose location onResponse updates, while stop stops every server in
        // the map.
        server = servers.get(ServerBase.ServerDescriptor.PHONE);
        server.onStart();
        server.reset(0);
    }

    public synchronized void stop(boolean keepAlive) {
        // enabled is cleared first, so responses arriving while the servers stop are dropped by
        // onResponse.
        enabled = false;
        for (ServerBase s : servers.values()) {
            s.stop();
        }
    }

    @Override
    public void onResponse(Responses.Response response) {
        if (!enabled || !response.hasPosition()) {
            return;
        }
        Responses.Position position = response.getPosition();
        CartesianCoordinate cartesian = new CartesianCoordinate(position.getX(), position.getY());
        // The core's numeric floor id becomes the floor identifier as text, e.g. 3 gives "3", and
        // the building's converter turns x and y into a geographic coordinate.
        Point point = new Point(building.getIdentifier(), String.valueOf(position.getFloorId()),
                coordinateConverter.toCoordinate(cartesian), cartesian);
        // The location takes the core's timestamp rather than the phone's clock, and the
        // position's accuracy.
        Location location = new Location.Builder(response.getTimestamp(), "ZALTAREN_PROVIDER", point,
                position.getAccuracy()).build();
        if (server != null) {
            server.location = location;
        }
        onLocation(location);
    }

    public void onLocation(Location location) {
        // onLocation isn't gated by enabled; the diagnostics entry pairs the location's time with
        // the current wall-clock Date.
        lastLocation = location;
        if (diagnosticsSink != null) {
            diagnosticsSink.reportLocation(locationRequest, location.getTime(), building.getIdentifier(), new Date());
        }
        broadcastManager.sendBroadcast(new Intent(ACTION_POSE).putExtra(EXTRA_LOCATION, location));
    }

    @Override
    public void reportLocation(LocationRequest locationRequest, long timestamp, String identifier, Date date) {
        if (diagnosticsSink != null) {
            diagnosticsSink.reportLocation(locationRequest, timestamp, identifier, date);
        }
    }

    @Override
    public boolean isActive() {
        return enabled;
    }

    @Override
    public void sendMessage(Messages.ZaltarenMessage message) {
        if (diagnosticsSink != null) {
            diagnosticsSink.sendMessage(message);
        }
    }
}
