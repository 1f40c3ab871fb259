/*
 * Immutable pair that lets the WiFi scanner callback and the WiFi configuration request be passed
 * around as one value.
 */
package es.zaltaren.sdk.internal;

public final class WifiListenerHolder {
    public final LocationSdkListenerApi.Callback2 scannerListener;
    public final LocationSdkListenerApi.Request2 wifiConfigListener;

    public WifiListenerHolder(LocationSdkListenerApi.Callback2 scannerListener, LocationSdkListenerApi.Request2 wifiConfigListener) {
        this.scannerListener = scannerListener;
        this.wifiConfigListener = wifiConfigListener;
    }
}
