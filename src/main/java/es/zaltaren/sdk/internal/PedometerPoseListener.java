/*
 * Ties a positioning engine to the native pedometer as its pose receiver. The engine and pedometer
 * are fixed at construction, while the location listener and the last pose timestamp start as null
 * and zero and are set later.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.v1.nat.NativePedometer;

/**
 * Receives the native pedometer's dead-reckoning poses for a positioning engine, which turns them
 * into locations between the engine's own fixes.
 */
public final class PedometerPoseListener implements NativePedometer.PoseReceiver {
    public final PositioningEngine arStore;
    public final NativePedometer pedometer;
    public LocationListener listener;
    public long lastPoseTimestamp;

    public PedometerPoseListener(PositioningEngine engine, NativePedometer pedometer) {
        this.arStore = engine;
        this.pedometer = pedometer;
    }
}
