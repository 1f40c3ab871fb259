/*
 * Receives Android sensor callbacks and wraps accelerometer, gyroscope, magnetometer and pressure
 * readings in event objects with wall-clock timestamps. It publishes them to the listeners of the
 * shared ExternalArStore while holding the store's lock. For each of these four sensors the first
 * event only records a timestamp, so every published event has a predecessor to measure its
 * interval from. Light readings are only stored, and they feed the half-second phone-state
 * snapshot built on the accelerometer path. Magnetometer accuracy changes are broadcast as compass
 * calibration status.
 */
package es.zaltaren.sdk.internal;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

import es.zaltaren.sdk.location.LocationStatus;

public final class SensorEventProcessor implements SensorEventListener {
    /**
     * The constructor sets this to a PhoneStatusChecker; the casts below and in
     * SensorLocationManager.stop depend on that type.
     */
    public PhoneStateProvider dataProvider;
    /**
     * These hold the previous event's time in nanoseconds since boot for each sensor, and 0 means
     * no event has arrived yet.
     */
    public long gyroTimestamp = 0;
    public long accelTimestamp = 0;
    public long compassTimestamp = 0;
    public long pressureTimestamp = 0;

    /**
     * Starts above zero, so when the light-sensor policy is on, light counts as detected until the
     * first light event arrives.
     */
    public float lightLevel = 2.0f;
    public boolean inHandActive = false;

    /**
     * Gap between the wall clock and the boot clock at construction. For example, a wall time of
     * 1,000,000 ms and 400,000 ms since boot give 600,000.
     */
    public final long timeOffset;
    public SensorEventProcessor(boolean magnetometerAvailable) {
        this.dataProvider = new PhoneStatusChecker(magnetometerAvailable, DefaultPolicy.INSTANCE);
        this.timeOffset = System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    /**
     * Convert event.timestamp (nanoseconds since boot) to wall-clock epoch ms.
     */
    public long toWallClockMillis(SensorEvent event) {
        // Example: a timestamp of 5,000,000,000 ns becomes 5,000 ms, plus an offset of 600,000
        // gives 605,000. Integer division drops sub-millisecond parts.
        return (event.timestamp / 1_000_000) + timeOffset;
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        ExternalArStore store = ExternalArStore.INSTANCE;
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                if (accelTimestamp != 0) {
                    // Interval in seconds since the previous accelerometer event; for example,
                    // events 20,000,000 ns apart give 0.02.
                    float dt = (event.timestamp - accelTimestamp) * (1.0f / 1000000000.0f);
                    AccelerometerEvent accel = new AccelerometerEvent();
                    // Android may reuse a SensorEvent and its values array after the callback
                    // returns, so the values are copied.
                    accel.values = event.values.clone();
                    accel.accuracy = event.accuracy;
                    accel.timestamp = toWallClockMillis(event);
                    synchronized (store) {
                        for (ExternalArStore.ArUpdateListener l: store.listeners) {
                            l.onAccelerometer(accel);
                        }
                    }

                    // Publish a snapshot of the phone state every half second.
                    if ((accelAccumulator += dt) >= 0.5) {
                        // The accumulator is reset to zero rather than reduced by 0.5, so any
                        // overshoot is dropped. At 0.02 s steps a snapshot comes roughly every 25
                        // events.
                        accelAccumulator = 0.0f;
                        final float[] data = ((PhoneStatusChecker) this.dataProvider).motionModel.getData();
                        SensorSnapshot posData = new SensorSnapshot(System.currentTimeMillis(), data);
                        // The motion model's in-hand flag is written both to the store and to the
                        // snapshot.
                        store.phoneInHand = posData.phoneInHand = ((PhoneStatusChecker) this.dataProvider).motionModel.isPhoneInHand();
                        // Light counts as detected only when the light-sensor policy is on and the
                        // last reading is above zero; inHandActive follows the same result.
                        if (DefaultPolicy.useLightSensor && lightLevel > 0) {
                            posData.lightDetected = true;
                            if (!inHandActive) {
                                inHandActive = true;
                            }
                        } else {
                            posData.lightDetected = false;
                            if (inHandActive) {
                                inHandActive = false;
                            }
                        }
                        // The stored snapshot is replaced and handed to each listener inside one
                        // lock, so no listener sees a newer snapshot partway through the loop.
                        synchronized (store) {
                            store.snapshot = posData;
                            for (ExternalArStore.ArUpdateListener l: store.listeners) {
                                l.onSensorSnapshot(store.snapshot);
                            }
                        }
                    }
                }
                // The timestamp is updated for every event, including the first one that produced
                // no output.
                accelTimestamp = event.timestamp;
                break;

            case Sensor.TYPE_GYROSCOPE:
            // Calibrated and uncalibrated gyroscope events share gyroTimestamp.
            case Sensor.TYPE_GYROSCOPE_UNCALIBRATED:
                if (gyroTimestamp != 0) {
                    float dt = (event.timestamp - gyroTimestamp) * (1.0f / 1000000000.0f);
                    GyroscopeEvent gyro = new GyroscopeEvent();
                    gyro.values = event.values.clone();
                    gyro.accuracy = event.accuracy;
                    gyro.timestamp = toWallClockMillis(event);
                    synchronized (store) {
                        for (ExternalArStore.ArUpdateListener l: store.listeners) {
                            l.onGyroscope(gyro);
                        }
                    }
                }
                gyroTimestamp = event.timestamp;
                break;

            case Sensor.TYPE_PRESSURE:
                if(pressureTimestamp != 0) {
                    float dt = (event.timestamp - pressureTimestamp) * (1.0f / 1000000000.0f);
                    // On Android, values[0] of a pressure event is the atmospheric pressure in
                    // hPa.
                    float pressureValue = event.values[0];
                    PressureReading pressure = new PressureReading(toWallClockMillis(event), pressureValue, dt);
                    synchronized (store) {
                        store.pressure = pressure;
                        for(ExternalArStore.ArUpdateListener l: store.listeners) {
                            l.onPressure(pressure);
                        }
                    }

                    // Altimeter data from the motion model is published right after each pressure
                    // reading, stamped with the current wall time rather than the event time.
                    float[] floatArray = ((PhoneStatusChecker) this.dataProvider).motionModel.getDataAltimeter();
                    AltimeterData altimeter = new AltimeterData(System.currentTimeMillis(), floatArray);
                    synchronized (store) {
                        store.altimeter = altimeter;
                        for (ExternalArStore.ArUpdateListener l: store.listeners) {
                            l.onAltimeter(store.altimeter);
                        }
                    }
                }
                pressureTimestamp = event.timestamp;
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                if (compassTimestamp != 0) {
                    float dt = (event.timestamp - compassTimestamp) * (1.0f / 1000000000.0f);
                    MagnetometerEvent o = new MagnetometerEvent();
                    o.values = event.values.clone();
                    // Euclidean norm of the three axes; for example, (3, 4, 0) gives 5.
                    o.magnitude = (float) Math.sqrt(event.values[0] * event.values[0] + event.values[1] * event.values[1] + event.values[2] * event.values[2]);
                    o.accuracy = event.accuracy;
                    o.timestamp = toWallClockMillis(event);
                    synchronized (store) {
                        store.magneticField = o;
                        for (ExternalArStore.ArUpdateListener l: store.listeners) {
                            l.onMagnetometer(o);
                        }
                    }
                }
                compassTimestamp = event.timestamp;
                break;
            case Sensor.TYPE_LIGHT:
                // The light value is only stored here and is read at the next half-second
                // snapshot.
                lightLevel = event.values[0];
                break;

            // Events from any other sensor type are ignored.
            default:
                return;
        }
    }

    /**
     * Seconds of accelerometer time since the last snapshot.
     */
    public float accelAccumulator = 0.0f;

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Only magnetometer accuracy changes are reported; other sensors return at once.
        if (sensor.getType() != Sensor.TYPE_MAGNETIC_FIELD) return;
        LocationStatus status;
        switch (accuracy) {
            // LOW and UNRELIABLE mean calibration is needed, and MEDIUM, HIGH or any other value
            // mean it is not.
            case SensorManager.SENSOR_STATUS_ACCURACY_LOW:
            case SensorManager.SENSOR_STATUS_UNRELIABLE:
                status = LocationStatus.COMPASS_CALIBRATION_NEEDED;
                break;
            default:
                status = LocationStatus.COMPASS_CALIBRATION_NOT_NEEDED;
        }
        SensorErrorBroadcaster.sendStatus(status);
    }
}
