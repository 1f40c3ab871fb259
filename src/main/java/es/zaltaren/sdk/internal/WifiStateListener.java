package es.zaltaren.sdk.internal;

/**
 * The Wi-Fi settings the scanners are built with; while one is set, a throttled scan is reported
 * to the calibration and to the positioning listeners.
 */
public class WifiStateListener {
}
