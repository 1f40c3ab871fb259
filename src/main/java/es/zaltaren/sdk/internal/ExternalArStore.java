package es.zaltaren.sdk.internal;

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

    public final List<ArUpdateListener> listeners = new CopyOnWriteArrayList<>();
    public RotationMatrixData rotationData;
    public BleData bleData;
    public WifiScanResults wifiScanResults;
    public android.location.Location lastLocation;
    public ExternalArPosition lastPosition;

    public synchronized ExternalArPosition readArPosition() {
        return lastPosition;
    }

    /** Drops the readings of a previous session; the listeners stay. */
    public synchronized void reset() {
        rotationData = null;
        bleData = null;
        wifiScanResults = null;
        lastLocation = null;
    }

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
