/*
 * Owns one WiFi scanner and one BLE beacon scanner, starts and stops them together, and fans out
 * each batch of scan results to registered listeners after filtering it per listener. Listeners
 * are kept in two lists that are changed only inside synchronized methods. The result handlers
 * wired in the constructor lock the same object and iterate over a snapshot. start does its work
 * only once until stop clears started, and stop tears down only the scanners that the last start
 * enabled.
 */
package es.zaltaren.sdk.internal;

import android.app.Notification;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import es.zaltaren.sdk.internal.debug.sensor.BleScansBroadcaster;
import es.zaltaren.sdk.internal.debug.sensor.WifiScansBroadcaster;
import es.zaltaren.sdk.location.LocationStatus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Class that manages the receiving of Scanner events.
 */
public class ScannerManager implements LocationSdkListenerApi {
    /**
     * The shared factory builds both scanners for every instance.
     */
    public static final ScannerFactory FACTORY = new ScannerFactory();
    public static final String TAG = "id";
    public final WifiScanner wifiScanner;
    public final BeaconScanner bleScanner;
    /**
     * Holders pair a listener with its BLE filter. The same listener may appear more than once and
     * then receives each batch once per entry.
     */
    public final List<BleListenerHolder> bleListeners;
    public final List<WifiListenerHolder> wifiListeners;
    /**
     * Created once in the constructor, so each start hands the scanners the same callback
     * instance.
     */
    public final WifiScanner.ScanListener wifiCallback;
    public final BeaconScanner.ScanCallback bleCallback;
    /**
     * Guards start against repeated calls; only stop resets it.
     */
    public boolean started;
    /**
     * Records what the last start requested, so stop undoes only those scanners. These flags are
     * set even when WiFi is disabled by policy or Bluetooth is unsupported.
     */
    public boolean wifiEnabled;
    public boolean bleEnabled;

    public ScannerManager(Context context, WifiStateListener wifiStateListener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(wifiStateListener, "wifiStateListener");
        ScannerFactory factory = FACTORY;
        // The static helper receives the factory. The BLE helper delegates to the factory's
        // instance method, while the WiFi helper builds its scanner directly.
        wifiScanner = ScannerFactory.createWifiScanner(factory, context, wifiStateListener);
        bleScanner = ScannerFactory.createBleScanner(factory, context);
        bleListeners = new ArrayList<>();
        wifiListeners = new ArrayList<>();
        // Each callback forwards results to the static handler together with this manager.
        wifiCallback = results -> onWifiScanResults(this, results);
        bleCallback = results -> onBleScanResults(this, results);
    }

    /**
     * Adds a listener to the scanner to receive raw BLE data.
     * @param scannerListener the {@link LocationSdkListenerApi.Callback2} that will receive data when published.
     * @param listenerConfigurationBle the {@link LocationSdkListenerApi.Filter2} configuration for this listener.
     */
    @Override
    synchronized public void addBleListener(
            LocationSdkListenerApi.Callback2 scannerListener,
            LocationSdkListenerApi.Filter2 listenerConfigurationBle) {
        Intrinsics.checkNotNullParameter(scannerListener, "scannerListener");
        Intrinsics.checkNotNullParameter(listenerConfigurationBle, "listenerConfigurationBle");
        // No duplicate check is made, so adding the same listener twice delivers each batch twice.
        BleListenerHolder holder = new BleListenerHolder(scannerListener, listenerConfigurationBle);
        bleListeners.add(holder);
    }

    /**
     * Adds a listener to the scanner to receive raw WIFI data.
     * @param scannerListener the {@link LocationSdkListenerApi.Callback2} that will receive data when published.
     * @param listenerConfigurationWifi the {@link LocationSdkListenerApi.Request2} configuration for this listener.
     */
    @Override
    synchronized public void addWifiListener(
            LocationSdkListenerApi.Callback2 scannerListener,
            LocationSdkListenerApi.Request2 listenerConfigurationWifi) {
        Intrinsics.checkNotNullParameter(scannerListener, "scannerListener");
        Intrinsics.checkNotNullParameter(listenerConfigurationWifi, "listenerConfigurationWifi");
        // Holders pair a listener with its WiFi request, which decides whether BSSIDs are grouped.
        wifiListeners.add(new WifiListenerHolder(scannerListener, listenerConfigurationWifi));
    }

    /**
     * Removes a listener from the scanner to stop receiving data.
     * @param scannerListener the {@link LocationSdkListenerApi.Callback2} to remove. If the listener wasn't
     *                        previously added this method wil do nothing.
     */
    @Override
    synchronized public void removeListener(LocationSdkListenerApi.Callback2 scannerListener) {
        Intrinsics.checkNotNullParameter(scannerListener, "scannerListener");
        // Every holder in both lists whose listener equals the given one is removed, so all
        // duplicates go at once.
        CollectionsKt.removeAll(
                bleListeners,
                new Function1<BleListenerHolder, Boolean>() {
                    @Override
                    public Boolean invoke(BleListenerHolder o) {
                        BleListenerHolder it = (BleListenerHolder) o;
                        Intrinsics.checkNotNullParameter(it, "it");
                        return Intrinsics.areEqual(it.listener, scannerListener);
                    }
                });
        CollectionsKt.removeAll(
                wifiListeners,
                new Function1<WifiListenerHolder, Boolean>() {
                    @Override
                    public Boolean invoke(WifiListenerHolder o) {
                        WifiListenerHolder it = (WifiListenerHolder) o;
                        Intrinsics.checkNotNullParameter(it, "it");
                        return Intrinsics.areEqual(it.scannerListener, scannerListener);
                    }
                });
    }

    /**
     * Starts the WiFi and BLE scanners.
     * @param notification notification for foreground beacon scanning, or null to scan without it.
     * @param startWifiScan If wifi scan has to be started.
     * @param startBleScan If BLE scan has to be started.
     * @param turnOnBluetooth If Bluetooth may be turned on for the BLE scan.
     */
    @Override
    public void start(
            Notification notification,
            boolean startWifiScan,
            boolean startBleScan,
            boolean turnOnBluetooth) {
        // A second start while already started is ignored, even when its flags differ.
        if (!started) {
            started = true;
            wifiEnabled = startWifiScan;
            bleEnabled = startBleScan;
            // With a notification, beacon scanning uses short, equal scan and between-scan
            // periods. Without one, it uses a longer scan period and a much longer pause. The
            // foreground setting is changed only while no consumer is bound.
            if (notification != null) {
                BeaconScanner scanner = bleScanner;
                scanner.beaconManager.setBackgroundScanPeriod(1500L);
                scanner.beaconManager.setBackgroundBetweenScanPeriod(1500L);
                if (!scanner.beaconManager.isAnyConsumerBound()) {
                    // 191919 is the id of the foreground notification
                    scanner.beaconManager.enableForegroundServiceScanning(notification, 191919);
                }
            } else {
                BeaconScanner scanner = bleScanner;
                scanner.beaconManager.setBackgroundScanPeriod(10000L);
                scanner.beaconManager.setBackgroundBetweenScanPeriod(300000L);
                if (!scanner.beaconManager.isAnyConsumerBound()) {
                    scanner.beaconManager.disableForegroundServiceScanning();
                }
            }
            if (startWifiScan) {
                WifiScanner scanner = wifiScanner;
                WifiScanner.ScanListener listener = wifiCallback;
                // Locks the scanner, as stop does, so start and teardown of WiFi do not
                // interleave.
                synchronized (scanner) {
                    scanner.scanListener = listener;
                    // If the scanner is already active, only its listener is replaced.
                    if (!scanner.active) {
                        // With WiFi disabled by policy, the listener is set but no scanning
                        // starts.
                        if (DefaultPolicy.useWifi) {
                            boolean throttlingCheckEnabled = !DefaultPolicy.ignoreWifiThrottling;
                            WifiThrottle detector = scanner.throttler;
                            // Throttle detection is enabled only on API level 28 and above, and
                            // its count restarts at zero.
                            detector.enabled = Build.VERSION.SDK_INT >= 28;
                            detector.throttleCount = 0;
                            // When the throttling check is on and the system setting is ACTIVATED,
                            // scans are spaced 31000 ms apart. Otherwise the spacing is 2000 ms in
                            // slow mode and 950 ms otherwise.
                            if (throttlingCheckEnabled && ThrottlingSetting.Companion.get(scanner.context) == ThrottlingSetting.State.ACTIVATED) {
                                scanner.scanIntervalMs = 31000;
                            } else {
                                scanner.scanIntervalMs = DefaultPolicy.slowScanMode ? 2000 : 950;
                            }
                            String.format("WifiListener started with scanInterval = %d and checkThrottling = %b",
                                    Integer.valueOf(scanner.scanIntervalMs),
                                    Boolean.valueOf(scanner.throttler.enabled));
                            // Results from an earlier session are dropped before the scanner
                            // becomes active.
                            scanner.resultsByBssid.clear();
                            scanner.active = true;
                            scanner.wifiLock.acquire();
                            scanner.context.registerReceiver(
                                    scanner, new IntentFilter("android.net.wifi.SCAN_RESULTS"));
                            scanner.lastScanStart = 0L;
                            scanner.handler = new Handler(Looper.getMainLooper());
                            // The repeating task is first posted one interval ahead on the main
                            // looper, and a scan also starts at once.
                            scanner.handler.postDelayed(new WifiScanTask(scanner), scanner.scanIntervalMs);
                            scanner.startWifiScan();
                        }
                    }
                }
            }
            if (startBleScan) {
                BeaconScanner scanner = bleScanner;
                BeaconScanner.ScanCallback callback = bleCallback;
                synchronized (scanner) {
                    scanner.listener = callback;
                    if (scanner.bluetoothSupported) {
                        // Records whether Bluetooth was off, so stop can tell whether to switch it
                        // off again.
                        scanner.wasBluetoothDisabled = !scanner.bluetoothAdapter.isEnabled();
                        // On these devices Bluetooth is never switched on by the scanner.
                        if (SdkUtils.isHuaweiOrApi33Plus()) {
                            turnOnBluetooth = false;
                        }
                        if (turnOnBluetooth) {
                            scanner.mainHandler.post(scanner.bluetoothEnableTask);
                        }
                        scanner.beaconManager.addRangeNotifier(scanner.rangeNotifier);
                        scanner.beaconManager.startRangingBeacons(BeaconScanner.beaconRegion);
                        // On that one model, when Bluetooth may be switched on, a ranging task is
                        // also posted 240000 ms later.
                        if (turnOnBluetooth && Build.MODEL.equals("HUAWEI GRA-L09")) {
                            scanner.mainHandler.postDelayed(scanner.rangingTask, 240000L);
                        }
                    }
                }
            }
        }
    }

    /**
     * Stops the WiFi and BLE scanners that were started.
     */
    @Override
    public void stop() {
        // Cleared first, so a later start is accepted whatever happens during teardown.
        started = false;
        if (wifiEnabled) {
            WifiScanner scanner = wifiScanner;
            synchronized (scanner) {
                if (scanner.active) {
                    if (DefaultPolicy.useWifi) {
                        // Any exception ends the WiFi teardown at that step and is swallowed. The
                        // steps after it, including clearing active, are then skipped.
                        try {
                            scanner.context.unregisterReceiver(scanner);
                            scanner.handler.removeCallbacksAndMessages(null);
                            if (scanner.wifiLock.isHeld()) {
                                scanner.wifiLock.release();
                            }
                            scanner.active = false;
                            scanner.resultsByBssid.clear();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }
        if (bleEnabled) {
            BeaconScanner scanner = bleScanner;
            scanner.beaconManager.removeRangeNotifier(scanner.rangeNotifier);
            scanner.beaconManager.stopRangingBeacons(BeaconScanner.beaconRegion);
            // Turn Bluetooth off again only if it was off before scanning
            if (scanner.wasBluetoothDisabled
                    && scanner.bluetoothAdapter.isEnabled()
                    && !SdkUtils.isHuaweiOrApi33Plus()) {
                scanner.bluetoothAdapter.disable();
            }
            // Drops every pending main-thread task, including a queued Bluetooth enable or delayed
            // ranging task.
            scanner.mainHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Null batches are ignored. The listener list is copied before iterating because monitors are
     * reentrant: a listener that calls removeListener from inside onBleData would otherwise change
     * the list mid-loop.
     */
    public static final void onBleScanResults(ScannerManager manager, BleData results) {
        Intrinsics.checkNotNullParameter(manager, "this$0");
        if (results == null) {
            return;
        }
        synchronized (manager) {
            for (BleListenerHolder holder : new ArrayList<>(manager.bleListeners)) {
                LocationSdkListenerApi.Filter2 config = holder.config;
                Collection filterBeacons;
                // NoFilter passes the batch unchanged. The two custom-layout filters differ only
                // in the boolean given to filterBeacons. Any other filter type throws
                // NoWhenBranchMatchedException.
                if (config instanceof LocationSdkListenerApi.Filter2.NoFilter) {
                    filterBeacons = results.beacons;
                } else if (config instanceof LocationSdkListenerApi.Filter2.FilterCustomLayouts) {
                    filterBeacons = BeaconScanner.filterBeacons(
                            results.beacons, ((LocationSdkListenerApi.Filter2.FilterCustomLayouts) config).customLayouts, true);
                } else {
                    if (!(config instanceof LocationSdkListenerApi.Filter2.RestrictiveFilterCustomLayouts)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    filterBeacons = BeaconScanner.filterBeacons(
                            results.beacons, ((LocationSdkListenerApi.Filter2.RestrictiveFilterCustomLayouts) config).customLayouts, false);
                }
                BleData filteredResults;
                if (holder.config instanceof LocationSdkListenerApi.Filter2.NoFilter) {
                    filteredResults = results;
                } else {
                    filterBeacons.size();
                    // A filtered batch keeps the original timestamp.
                    filteredResults = new BleData(results.timestamp, new ArrayList<>(filterBeacons));
                }
                holder.listener.onBleData(filteredResults);
            }
        }
    }

    public static final void onWifiScanResults(
            ScannerManager manager, WifiScanResults results) {
        Intrinsics.checkNotNullParameter(manager, "this$0");
        if (results == null) {
            return;
        }
        synchronized (manager) {
            for (WifiListenerHolder holder : new ArrayList<>(manager.wifiListeners)) {
                LocationSdkListenerApi.Request2 config = holder.wifiConfigListener;
                WifiScanResults filteredResults;
                // NoOpRequest passes the batch unchanged, and an unknown request type throws
                // NoWhenBranchMatchedException.
                if (!(config instanceof LocationSdkListenerApi.Request2.NoOpRequest)) {
                    if (!(config instanceof LocationSdkListenerApi.Request2.CheckWifiVirtualMacSupport)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    // Grouping edits the BSSIDs of copies of the ScanResult objects, so other
                    // listeners keep the original values; for example "aa:bb:cc:dd:ee:f3"
                    // becomes "aa:bb:cc:dd:ee:f0".
                    if (((LocationSdkListenerApi.Request2.CheckWifiVirtualMacSupport) config).isWifiVirtualMacSupportEnabled) {
                        List<ScanResult> scanResults = new ArrayList<>();
                        // Replace the last character of every BSSID with '0'
                        for (ScanResult original : results.scanResults) {
                            // Uses the framework ScanResult copy constructor before editing the
                            // BSSID.
                            ScanResult result = new ScanResult(original);
                            String bssid = result.BSSID;
                            result.BSSID = bssid.substring(0, bssid.length() - 1) + "0";
                            scanResults.add(result);
                        }
                        filteredResults = new WifiScanResults(results.timestamp, scanResults);
                    } else {
                        filteredResults = results;
                    }
                } else {
                    filteredResults = results;
                }
                holder.scannerListener.onWifiData(filteredResults);
            }
        }
    }

    public static final class ScannerFactory {
        public final BeaconScanner newBleScanner(Context context) {
            return new BeaconScanner(
                    context, new BleScansBroadcaster(DaoProvider.context), ScannerFactory::notifyBleUnavailable);
        }

        public static final WifiScanner createWifiScanner(
                ScannerFactory factory, Context context, WifiStateListener wifiStateListener) {
            return new WifiScanner(
                    context,
                    DefaultPolicy.INSTANCE,
                    new WifiScansBroadcaster(DaoProvider.context),
                    wifiStateListener);
        }

        public static final BeaconScanner createBleScanner(ScannerFactory factory, Context context) {
            return factory.newBleScanner(context);
        }

        /**
         * The log text is not used. The status goes out only while SensorErrorBroadcaster has a
         * broadcaster set.
         */
        public static final void notifyBleUnavailable(String log) {
            SensorErrorBroadcaster.sendStatus(LocationStatus.BLE_NOT_AVAILABLE);
        }
    }
}
