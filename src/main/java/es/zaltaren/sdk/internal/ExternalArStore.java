/*
 * Keeps one shared set of the latest sensor snapshots, which the readers overwrite and the
 * positioning session polls, plus a listener list for push delivery. A writer such as
 * FusedLocationListener locks the store, stores the reading, then calls each listener while still
 * holding the lock. The read methods are synchronized on the same monitor, so reads and writes
 * take turns. reset swaps every snapshot for a fresh empty one and keeps the listeners.
 */
package es.zaltaren.sdk.internal;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's one store of the latest sensor readings (rotation, BLE, Wi-Fi, GPS), shared by the sensor
 * readers and the positioning session, with the listeners that get each reading as it comes.
 * Callers lock on the store while they write a reading and call the listeners.
 */
public final class ExternalArStore {
    public static final ExternalArStore INSTANCE = new ExternalArStore();
    public static final ExternalArStore instance = INSTANCE;

    /**
     * A copy-on-write list can be iterated while another thread adds or removes a listener,
     * without a ConcurrentModificationException; IdleMonitor adds and removes itself under the
     * store lock.
     */
    public final List<ArUpdateListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Null until a rotation reading arrives, and null again after reset.
     */
    public RotationMatrixData rotationData;
    // The positioning session reads these snapshots on every pass: each starts empty, with time 0.
    public BleData bleData = new BleData(0, Collections.emptyList());
    public WifiScanResults wifiScanResults = new WifiScanResults(0, Collections.emptyList());
    /**
     * Starts as zero-filled arrays, never null, so a poll before the first reading finds values of
     * 0.
     */
    public SensorSnapshot snapshot = new SensorSnapshot(0, new float[10]);
    public AltimeterData altimeter = new AltimeterData(0, new float[4]);
    public MagnetometerEvent magneticField = new MagnetometerEvent();
    public PressureReading pressure = new PressureReading(0, 0, 0);
    /**
     * phoneInHand starts false and lastPosition starts null; reset clears neither of them.
     */
    public boolean phoneInHand;
    public android.location.Location lastLocation;
    public android.location.Location coarseLocation;
    public ExternalArPosition lastPosition;

    public synchronized MagnetometerEvent readMagnetometer() {
        return magneticField;
    }

    public synchronized PressureReading readBarometer() {
        return pressure;
    }

    /** The last network location, or one of time 0 before any. */
    public synchronized android.location.Location readCoarseLocation() {
        // Never returns null, so a caller tells a missing location by its time of 0 rather than by
        // a null check.
        return coarseLocation != null ? coarseLocation : new android.location.Location("network");
    }

    /** The last GNSS location, or one of time 0 before any. */
    public synchronized android.location.Location readGnssLocation() {
        return lastLocation != null ? lastLocation : new android.location.Location("gps");
    }

    public synchronized ExternalArPosition readArPosition() {
        return lastPosition;
    }

    /** Drops the readings of a previous session; the listeners stay. */
    public synchronized void reset() {
        // A fresh store supplies the same empty starting values the field initializers use, so
        // reset stays in step with them if an initializer changes.
        ExternalArStore empty = new ExternalArStore();
        rotationData = null;
        bleData = empty.bleData;
        wifiScanResults = empty.wifiScanResults;
        snapshot = empty.snapshot;
        altimeter = empty.altimeter;
        magneticField = empty.magneticField;
        pressure = empty.pressure;
        lastLocation = null;
        coarseLocation = null;
    }

    /**
     * FusedLocationListener calls onLocationUpdated on every store listener through this
     * interface; the default does nothing.
     */
    public interface LocationUpdateListener {
        default void onLocationUpdated(android.location.Location location) {
        }
    }

    /** Gets the readings; each listener overrides those it uses. */
    public interface ArUpdateListener extends LocationUpdateListener {
        default void onBleData(BleData bleData) {
        }

        default void onWifiScanResults(WifiScanResults wifiScanResults) {
        }

        default void onPressure(PressureReading reading) {
        }

        /**
         * onAltimeter is overloaded, taking AltimeterData here and AltimeterEvent below, so an
         * override must match the parameter type it wants.
         */
        default void onAltimeter(AltimeterData altimeter) {
        }

        default void onSensorSnapshot(SensorSnapshot snapshot) {
        }

        default void onExternalArPosition(ExternalArPosition arPosition) {
        }

        default void onPedometer(PedometerEvent event) {
        }

        default void onAccelerometer(AccelerometerEvent event) {
        }

        default void onMagnetometer(MagnetometerEvent event) {
        }

        default void onGyroscope(GyroscopeEvent event) {
        }

        default void onAltimeter(AltimeterEvent event) {
        }

        default void onBeaconEvent(BeaconEvent event) {
        }
    }
}
