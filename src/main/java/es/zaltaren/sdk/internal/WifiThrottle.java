package es.zaltaren.sdk.internal;

import kotlin.jvm.internal.Intrinsics;

/**
 * Class managing the status of the Wifi scans. Holds the callback to notify once
 * throttling is detected.
 */
public final class WifiThrottle {
    public final WifiThrottledCallback callback;
    public boolean enabled;
    /**
     * Starts at 0, and enabled starts true. Nothing in this class changes either.
     */
    public int throttleCount;

    /**
     * Constructor for WifiThrottle
     * @param onWifiThrottledCallback callback to call once throttling is detected
     */
    public WifiThrottle(WifiThrottledCallback onWifiThrottledCallback) {
        // Checked here so the callback is non-null whenever throttling is reported.
        Intrinsics.checkNotNullParameter(onWifiThrottledCallback, "onWifiThrottledCallback");
        this.callback = onWifiThrottledCallback;
        this.enabled  = true;
    }

    /**
     * Callback to call when wifi is being throttled.
     */
    public interface WifiThrottledCallback {

        /**
         * Method called when WiFi is being throttled.
         */
        void onThrottled();
    }
}
