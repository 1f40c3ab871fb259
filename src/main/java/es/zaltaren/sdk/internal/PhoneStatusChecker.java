/*
 * Sets up the native pedometer as the phone's motion model and remembers whether a magnetometer is
 * available.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.v1.nat.NativePedometer;

/**
 * The phone's state from the native motion model: the pedometer's pose and whether the phone is in
 * hand, and the altimeter's estimate. A new checker starts the model afresh.
 */
public final class PhoneStatusChecker implements PhoneStateProvider {
    public final NativePedometer motionModel;
    public final boolean magnetometerAvailable;

    public PhoneStatusChecker(boolean magnetometerAvailable, DefaultPolicy options) {
        this.magnetometerAvailable = magnetometerAvailable;
        // NativePedometer.instance is one static object, so every checker restarts that same
        // native model; the motion mode is passed as one character, '0' plus its ordinal, e.g.
        // ordinal 1 gives '1'.
        this.motionModel = NativePedometer.instance;
        // Dead reckoning needs the gyroscope; the model moves as the session's motion mode says.
        motionModel.newPedometer(DefaultPolicy.useGyro, (char) ('0' + DefaultPolicy.motionMode.ordinal()));
    }
}
