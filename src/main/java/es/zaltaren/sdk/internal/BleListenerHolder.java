/*
 * An immutable pair of a Callback2 listener and its Filter2 config, both stored exactly as they
 * were given.
 */
package es.zaltaren.sdk.internal;

/**
 * Pairs a BLE scan listener with the beacon filter it was added with.
 */
public final class BleListenerHolder {
    public final LocationSdkListenerApi.Callback2 listener;
    public final LocationSdkListenerApi.Filter2 config;

    public BleListenerHolder(LocationSdkListenerApi.Callback2 listener, LocationSdkListenerApi.Filter2 config) {
        this.listener = listener;
        this.config = config;
    }
}
