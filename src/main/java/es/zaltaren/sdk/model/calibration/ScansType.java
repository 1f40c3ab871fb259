/*
 * Declared in the order GT, WIFI, BLE, so their ordinal values are 0, 1 and 2.
 */
package es.zaltaren.sdk.model.calibration;

/**
 * The kind of calibration scans to fetch: ground truth, Wi-Fi or BLE.
 */
public enum ScansType {
    GT, WIFI, BLE
}
