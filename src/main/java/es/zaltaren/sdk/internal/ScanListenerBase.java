/*
 * Forwards BLE scans to an EnvironmentScansManager by launching a coroutine on it with the scan
 * and the manager's last location; Wi-Fi data is ignored.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.location.Location;

public abstract class ScanListenerBase implements LocationSdkListenerApi.Callback2 {
    public final ScannerManager scanner;

    public ScanListenerBase(ScannerManager unifiedScanner) {
        scanner = unifiedScanner;
    }

    @Override
    public final void onBleData(BleData bleData) {
        // this must be an EnvironmentScansManager; any other subclass fails here with
        // ClassCastException.
        EnvironmentScansManager manager = (EnvironmentScansManager) this;
        Location lastLocation = manager.lastLocation;
        // the scan is only processed while running and once a location is known
        if (lastLocation == null || !manager.enabled) {
            return;
        }
        // The location read before launching is passed to the coroutine, which keeps that snapshot
        // even if lastLocation changes later.
        kotlinx.coroutines.BuildersKt.launch(manager, kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                kotlinx.coroutines.CoroutineStart.DEFAULT, new EnvironmentScanContinuation(bleData, manager, lastLocation, null));
    }

    @Override
    public final void onWifiData(WifiScanResults wifiData) {
    }

}
