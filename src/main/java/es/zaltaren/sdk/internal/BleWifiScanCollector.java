/*
 * Collects BLE beacons and Wi-Fi access points from scanner callbacks into thread-safe lists, then
 * launches a coroutine for each accepted batch. The collector is itself a CoroutineScope whose
 * context comes from a scope built over the given context, so each launch runs there. A batch is
 * kept only while a status listener is set and the building detector allows that radio. stop()
 * unregisters the callback and clears the listener, after which late callbacks return without
 * storing anything.
 */
package es.zaltaren.sdk.internal;

import kotlin.jvm.internal.Intrinsics;

import android.net.wifi.ScanResult;

import es.zaltaren.sdk.location.OutdoorLocationOptions;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.altbeacon.beacon.Beacon;

public final class BleWifiScanCollector implements kotlinx.coroutines.CoroutineScope {

    public final OutdoorLocationOptions.BuildingDetector buildingDetector;
    public final LocationSdkListenerApi scanner;
    public final BuildingMatcher detector;
    /**
     * Optional; each use is null-checked, so passing null only silences the progress messages.
     */
    public final ProgressListener logger;
    public final kotlinx.coroutines.CoroutineScope scope;

    public final CopyOnWriteArrayList<ScanResult> wifiScans;
    public final CopyOnWriteArrayList<Beacon> bleScans;
    /**
     * Counts accepted BLE batches, not beacons; Wi-Fi batches don't change it.
     */
    public int scanCount;
    /**
     * Null means idle: both callbacks return before storing anything.
     */
    public StatusListener statusListener;

    public final LocationSdkListenerApi.Callback2 scanCallback;

    public BleWifiScanCollector(
            OutdoorLocationOptions.BuildingDetector buildingDetector,
            LocationSdkListenerApi scanner,
            BuildingMatcher detector,
            ProgressListener logger,
            kotlin.coroutines.CoroutineContext coroutineContext) {

        Intrinsics.checkNotNullParameter(buildingDetector, "buildingDetector");
        Intrinsics.checkNotNullParameter(scanner, "scanner");
        Intrinsics.checkNotNullParameter(detector, "detector");
        Intrinsics.checkNotNullParameter(coroutineContext, "coroutineContext");

        this.buildingDetector = buildingDetector;
        this.scanner = scanner;
        this.detector = detector;
        this.logger = logger;
        scope = kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(coroutineContext);

        wifiScans = new CopyOnWriteArrayList<>();
        bleScans  = new CopyOnWriteArrayList<>();

        scanCallback = new LocationSdkListenerApi.Callback2() {
            @Override
            public void onBleData(BleData bleData) {
                Intrinsics.checkNotNullParameter(bleData, "bleData");
                // Read once into a local so a concurrent stop() can't null it between the check
                // and the launch; the coroutine gets this same instance.
                StatusListener l = statusListener;
                if (l == null) return;

                // The scans are copied to a list before the BLE check, so the logged count and the
                // stored beacons come from the same snapshot.
                List<Beacon> beacons = kotlin.collections.CollectionsKt.toList(bleData.scans);
                if (!buildingDetector.useBle()) return;

                ProgressListener logger = BleWifiScanCollector.this.logger;
                if (logger != null) logger.onMessage(beacons.size() + " beacons scanned");

                // The lock excludes any other block synchronized on bleScans while the batch is
                // appended.
                synchronized (bleScans) { bleScans.addAll(beacons); }
                scanCount++;

                // An empty extra context means the coroutine inherits this collector's context.
                kotlinx.coroutines.BuildersKt.launch(BleWifiScanCollector.this, kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                        kotlinx.coroutines.CoroutineStart.DEFAULT, new BeaconsScannedContinuation(BleWifiScanCollector.this, l, null));
            }

            @Override
            public void onWifiData(WifiScanResults wifiData) {
                Intrinsics.checkNotNullParameter(wifiData, "wifiData");
                StatusListener l = statusListener;
                if (l == null) return;

                List scans = wifiData.scans;
                if (!buildingDetector.useWifi()) return;

                ProgressListener logger = BleWifiScanCollector.this.logger;
                if (logger != null) logger.onMessage(scans.size() + " wifi APs scanned");

                wifiScans.addAll(scans);

                kotlinx.coroutines.BuildersKt.launch(BleWifiScanCollector.this, kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                        kotlinx.coroutines.CoroutineStart.DEFAULT, new WifiScanHandler(BleWifiScanCollector.this, l, null));
            }
        };
    }

    @Override
    public kotlin.coroutines.CoroutineContext getCoroutineContext() {
        return scope.getCoroutineContext();
    }

    public final void stop() {
        scanner.removeListener(scanCallback);
        statusListener = null;
    }

    public interface StatusListener {
        void onStatus(String status);
    }
}
