/*
 * Tests that beacons from one ranging pass reach each BLE listener according to its filter. Four
 * recorders are registered with ScannerManager: one unfiltered, one with added custom layouts, one
 * with restrictive custom layouts, and one that is removed again before start. The test then calls
 * the BLE scanner's range notifier directly with three beacons, each with a different UUID. It
 * runs the main looper's posted work, stops the manager, and checks what each recorder received.
 */
package es.zaltaren.sdk.scan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import es.zaltaren.sdk.internal.BeaconScanner;
import es.zaltaren.sdk.internal.BleData;
import es.zaltaren.sdk.internal.DaoProvider;
import es.zaltaren.sdk.internal.LocationSdkListenerApi;
import es.zaltaren.sdk.internal.ScannerManager;
import es.zaltaren.sdk.internal.WifiScanResults;
import es.zaltaren.sdk.internal.WifiStateListener;

import java.util.Arrays;
import java.util.Collections;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.Identifier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Beacons that AltBeacon ranges reach each scan listener through its filter. */
@RunWith(RobolectricTestRunner.class)
public class ScannerManagerTest {
    /**
     * The UUID named in both custom-layout filters.
     */
    private static final String OWN = "0b5c8a10-1111-4e98-8024-bc5b71e0893e";
    /**
     * Passes the FilterCustomLayouts listener besides OWN even though that filter names only OWN,
     * as the assertions show.
     */
    private static final String KNOWN = "ebefd083-70a2-47c8-9837-e7b5634df524";
    /**
     * Passes neither custom-layout filter, only the unfiltered one.
     */
    private static final String OTHER = "12345678-2222-4e98-8024-bc5b71e0893e";

    private static final class Recorder implements LocationSdkListenerApi.Callback2 {
        /**
         * The last BLE batch delivered, or null if the listener was never called.
         */
        BleData ble;

        @Override
        public void onBleData(BleData bleData) {
            ble = bleData;
        }

        @Override
        public void onWifiData(WifiScanResults wifiData) {
        }
    }

    private static Beacon beacon(String uuid, int minor) {
        return new Beacon.Builder().setId1(uuid).setId2("1").setId3(String.valueOf(minor)).setRssi(-60)
                .setBluetoothAddress("00:11:22:33:44:0" + minor).setDataFields(Arrays.asList(80L)).build();
    }

    @Test
    public void rangedBeaconsReachEachListenerThroughItsFilter() {
        // The static context is set before the manager is built.
        DaoProvider.context = RuntimeEnvironment.getApplication();
        ScannerManager manager = new ScannerManager(RuntimeEnvironment.getApplication(), new WifiStateListener());
        Recorder all = new Recorder(), withKnown = new Recorder(), onlyOwn = new Recorder(), removed = new Recorder();
        manager.addBleListener(all, LocationSdkListenerApi.Filter2.NoFilter.INSTANCE);
        manager.addBleListener(withKnown, new LocationSdkListenerApi.Filter2.FilterCustomLayouts(
                Collections.singletonList(Identifier.parse(OWN))));
        manager.addBleListener(onlyOwn, new LocationSdkListenerApi.Filter2.RestrictiveFilterCustomLayouts(
                Collections.singletonList(Identifier.parse(OWN))));
        manager.addBleListener(removed, LocationSdkListenerApi.Filter2.NoFilter.INSTANCE);
        manager.removeListener(removed);
        manager.start(null, false, true, false);

        // Calls the notifier directly with the scanner's static region, standing in for a real
        // AltBeacon ranging pass.
        manager.bleScanner.rangeNotifier.didRangeBeaconsInRegion(
                Arrays.asList(beacon(OWN, 1), beacon(KNOWN, 2), beacon(OTHER, 3)), BeaconScanner.beaconRegion);
        // Runs the work posted to the main looper before the assertions read the recorders.
        shadowOf(Looper.getMainLooper()).idle();
        manager.stop();

        assertEquals(3, all.ble.beacons.size());
        // The custom layouts add to the SDK's own UUIDs; the restrictive ones replace them.
        assertEquals(2, withKnown.ble.beacons.size());
        assertEquals(1, onlyOwn.ble.beacons.size());
        assertEquals(OWN, onlyOwn.ble.beacons.get(0).getId1().toString());
        // The listener removed before start never receives a batch, so its field stays null.
        assertEquals(null, removed.ble);
    }
}
