/*
 * Non-instantiable holder of one static flag, read and written directly by other code.
 */
package es.zaltaren.sdk.internal;

/**
 * The screen that asks the user to allow Wi-Fi scanning while Wi-Fi is off; isActive is true
 * while it shows, so a scan attempt doesn't stop the calibration meanwhile.
 */
public final class RequestWifiScanAlwaysAvailableActivity {
    public static boolean isActive;

    private RequestWifiScanAlwaysAvailableActivity() {
    }
}
