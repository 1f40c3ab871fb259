/*
 * Listens to sensor events and writes accelerometer, gyroscope, magnetometer, altimeter and
 * pedometer samples as text lines through a BufferedFileLogger; every other event is ignored.
 * Accelerometer and gyroscope lines are formatted by the logger's logSample. The other three are
 * built here as comma-separated lines that start with the timestamp and a type tag and end with a
 * newline, and they are skipped when the logger's own enabled flag is off.
 */
package es.zaltaren.sdk.internal;

import android.location.Location;

/**
 * Writes the received sensor samples through a {@link BufferedFileLogger}.
 */
public class PositionEstimator extends AbstractDataListener {

    /**
     * When false, accelerometer, gyroscope, magnetometer and pedometer events return before
     * reaching the writer.
     */
    public final boolean enabled;
    public final ExternalArStore sensorConfig;
    public final DefaultPolicy transportDetector;
    public       BufferedFileLogger   writer;

    public PositionEstimator(boolean enabled, ExternalArStore sensorConfig, DefaultPolicy detector, BufferedFileLogger writer) {
        this.enabled = enabled;
        this.sensorConfig = sensorConfig;
        this.transportDetector = detector;
        this.writer = writer;
    }

    @Override
    public void onExternalArPosition(ExternalArPosition externalArPosition) {
        //nothing to do
    }

    @Override
    public void onAccelerometer(AccelerometerEvent accelerometerEvent) {
        if (!enabled) {
            return;
        }
        // The tag, accuracy, values and timestamp are passed as they are; line layout is decided
        // inside logSample.
        writer.logSample("ACC", accelerometerEvent.accuracy, accelerometerEvent.values, accelerometerEvent.timestamp);
    }

    @Override
    public void onGyroscope(GyroscopeEvent gyroscopeEvent) {
        if (!enabled) {
            return;
        }
        writer.logSample("GYRO", gyroscopeEvent.accuracy, gyroscopeEvent.values, gyroscopeEvent.timestamp);
    }

    @Override
    public void onMagnetometer(MagnetometerEvent magnetometerEvent) {
        if (!enabled) {
            return;
        }
        BufferedFileLogger logger = this.writer;
        float magnitude = magnetometerEvent.magnitude;
        float[] values = magnetometerEvent.values;
        int accuracy = magnetometerEvent.accuracy;
        long timestamp = magnetometerEvent.timestamp;
        // The logger flag is checked before any string is built, so nothing is formatted while
        // logging is off.
        if (!logger.enabled) {
            return;
        }
        // Example: timestamp 1000, magnitude 45.5, accuracy 3 and values {1.0, 2.0, 3.0} give
        // "1000,MAG,45.5,3,1.0,2.0,3.0" followed by a newline.
        String line = Long.toString(timestamp).concat(",").concat("MAG").concat(",").concat(Float.toString(magnitude)).concat(",")
                .concat(Integer.toString(accuracy));
        for (float value : values) {
            line = line.concat(",").concat(Float.toString(value));
        }
        logger.log(line.concat("\n"));
    }

    @Override
    public void onAltimeter(AltimeterEvent altimeterEvent) {
        // Values are written in this fixed order: pressure, altitude, vertical speed, accuracy,
        // all as floats.
        float[] values = {altimeterEvent.pressure, altimeterEvent.altitude, altimeterEvent.verticalSpeed, altimeterEvent.accuracy};
        BufferedFileLogger logger = this.writer;
        long timestamp = altimeterEvent.timestamp;
        if (!logger.enabled) {
            return;
        }
        String line = Long.toString(timestamp).concat(",").concat("ALTIMETER");
        for (float value : values) {
            line = line.concat(",").concat(Float.toString(value));
        }
        logger.log(line.concat("\n"));
    }

    @Override
    public void onPedometer(PedometerEvent pedometerEvent) {
        if (!enabled) {
            return;
        }
        // The mode is read from the static DefaultPolicy.motionMode rather than from the event:
        // ordinal 1 is written as BY_CAR and any other ordinal as BY_FOOT.
        String pedestrianStatus = DefaultPolicy.motionMode.ordinal() != 1 ? "BY_FOOT" : "BY_CAR";
        BufferedFileLogger logger = this.writer;
        // stepDetected becomes 1.0 or 0.0 so it can share the float loop; the line reads
        // timestamp,PEDOMETER,status and then these six values.
        float[] values = {pedometerEvent.stepLength, pedometerEvent.cadence, pedometerEvent.speed, pedometerEvent.heading,
                pedometerEvent.confidence, pedometerEvent.stepDetected ? 1.0F : 0.0F};
        long timestamp = pedometerEvent.timestamp;
        if (!logger.enabled) {
            return;
        }
        String line = Long.toString(timestamp).concat(",").concat("PEDOMETER").concat(",").concat(pedestrianStatus);
        for (float value : values) {
            line = line.concat(",").concat(Float.toString(value));
        }
        logger.log(line.concat("\n"));
    }
    @Override
    public void onLocationUpdated(Location location) {
        // nothing to do
    }

    @Override
    public void onBleData(BleData bleData) {
        // nothing to do
    }

    @Override
    public void onBeaconEvent(BeaconEvent beaconEvent) {
        // nothing to do
    }

    @Override
    public void onWifiScanResults(WifiScanResults wifiScanResults) {
        // nothing to do
    }
}
