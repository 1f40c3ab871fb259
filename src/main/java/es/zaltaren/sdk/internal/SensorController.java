/*
 * Looks up, once at construction, the default sensors a session uses from the SensorManager that
 * the Context gives; a sensor the device lacks stays null. The listener field is the only mutable
 * member and is set separately from construction.
 */
package es.zaltaren.sdk.internal;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

/**
 * The device's motion and environment sensors that a positioning session reads, each null where the
 * device has none, and the processor registered for them while sensors run.
 */
public final class SensorController {
    public final SensorManager sensorManager;
    public final Sensor accelerometer;
    public final Sensor gyroscope;
    public final Sensor magnetometer;
    public final Sensor barometer;
    public final Sensor lightSensor;
    public final boolean magnetometerAvailable;
    public SensorEventProcessor listener;

    public SensorController(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // The uncalibrated gyroscope is the SDK's first choice; the processor reads both kinds.
        Sensor uncalibrated = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE_UNCALIBRATED);
        // If there is no uncalibrated gyroscope, the calibrated one is used instead, and that may
        // be null as well.
        gyroscope = uncalibrated != null ? uncalibrated : sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        barometer = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
        lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        // Worked out once here, so it reflects only the magnetometer found at construction.
        magnetometerAvailable = magnetometer != null;
    }
}
