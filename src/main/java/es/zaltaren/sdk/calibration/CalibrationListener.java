/*
 * Callback surface for a running calibration: errors, walking and pedometer speeds, calibrated
 * distance, and how many BLE beacons and Wi-Fi access points each scan saw.
 */
package es.zaltaren.sdk.calibration;

/**
 * Follows a calibration being recorded.
 */
public interface CalibrationListener {
    void onError(CalibrationManager.Code code);

    void onSpeedUpdate(float metersPerSecond);

    void onPedometerSpeedUpdate(float metersPerSecond);

    void onDistanceCalibratedUpdate(float meters);

    void onBleScanned(int beacons);

    void onWifiScanned(int accessPoints);
}
