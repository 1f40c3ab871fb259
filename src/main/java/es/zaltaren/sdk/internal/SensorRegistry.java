/*
 * Looks up four default sensors once at construction and, when register is called, registers one
 * listener for all of them. The slots are fixed, so a sensor that was absent at construction is
 * never registered later.
 */
package es.zaltaren.sdk.internal;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * The motion sensors a positioning session listens to: accelerometer, gyroscope, magnetometer and
 * barometer; a slot is null where the phone lacks that sensor.
 */
public class SensorRegistry {
    public final SensorManager sensorManager;
    public final SensorEventListener sensorListener;
    public final Sensor sensor1;
    public final Sensor sensor2;
    public final Sensor sensor3;
    public final Sensor sensor4;

    public SensorRegistry(SensorManager sensorManager, SensorEventListener sensorListener) {
        this.sensorManager = sensorManager;
        this.sensorListener = sensorListener;
        this.sensor1 = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Unlike SensorController, this slot takes only the calibrated gyroscope.
        this.sensor2 = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        this.sensor3 = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        this.sensor4 = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
    }

    /** Registers every present sensor again, at the game rate. */
    public void register() {
        for (Sensor sensor : new Sensor[]{sensor1, sensor2, sensor3, sensor4}) {
            // Absent sensors are skipped, so on a phone with only an accelerometer a single
            // registration is made.
            if (sensor != null) {
                sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }
}
