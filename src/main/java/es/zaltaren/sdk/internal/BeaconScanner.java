/*
 * Runs beacon ranging through the AltBeacon BeaconManager on one region with no identifiers, and
 * hands each ranging batch to a ScanCallback and a BleScansBroadcaster on the main thread. The
 * constructor picks the Bluetooth adapter and configures the manager. rangingTask power-cycles
 * Bluetooth, attaches rangeNotifier, starts ranging and reschedules itself on mainHandler.
 * rangeNotifier sorts each batch and counts empty batches in emptyScanCount; after more than 30
 * while isBleReady is false, it clears scanning and posts resetTask, a SensorResetTask that
 * restarts ranging. The scanning, emptyScanCount and listener fields are shared by these callbacks
 * and the reset task.
 */
package es.zaltaren.sdk.internal;

import androidx.core.content.ContextCompat;
import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import es.zaltaren.sdk.internal.debug.sensor.BleScansBroadcaster;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

public class BeaconScanner {

  public static final String TAG = "yc";
  /**
   * All three identifiers are null, so ranging on this region reports every beacon that the
   * registered parsers recognise.
   */
  public static final Region beaconRegion = new Region("region_id_1",
      null, null, null);
  public final Context context;
  public final BeaconManager beaconManager;
  public final BleScansBroadcaster broadcaster;
  /**
   * Read on the main thread for each batch; if it is null, delivery to it is skipped.
   */
  public ScanCallback listener;

  /**
   * Set to true by any non-empty batch; the empty-batch check in rangeNotifier only counts while
   * this is true.
   */
  public boolean scanning = false;
  /**
   * Counts consecutive empty batches while scanning; any non-empty batch seen while scanning sets
   * it back to 0.
   */
  public int emptyScanCount = 0;

  public BluetoothAdapter bluetoothAdapter;
  /**
   * False when the system returns no adapter; the constructor then returns before configuring
   * beaconManager.
   */
  public boolean bluetoothSupported;

  public boolean started = false;
  /** Whether Bluetooth was off when scanning started, so stopping turns it off again. */
  public boolean wasBluetoothDisabled;

  public final Handler mainHandler = new Handler(Looper.getMainLooper());

  /**
   * Once run, it posts itself again every 5000 ms; each run only switches the adapter on when it
   * is off.
   */
  public final Runnable bluetoothEnableTask = new Runnable() {
    @Override
    public void run() {
      BeaconScanner.enableBluetooth(BeaconScanner.this);
      mainHandler.postDelayed(bluetoothEnableTask, 5000);
    }
  };

  public final Runnable resetTask = new SensorResetTask(this);
  /**
   * Turns Bluetooth off and on, attaches rangeNotifier, starts ranging, then runs again 240000 ms
   * (4 minutes) later.
   */
  public final Runnable rangingTask = new Runnable() {
    @Override
    public void run() {
      // Only run when the Bluetooth connect permission is granted.
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S
          && ContextCompat.checkSelfPermission(DaoProvider.context,
          Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
        return;
      }
      // Disabling first lets enableBluetooth restart the adapter; both steps are skipped when the
      // SdkUtils check is true, because enableBluetooth makes the same check.
      if (bluetoothAdapter.isEnabled() && !es.zaltaren.sdk.internal.SdkUtils.isHuaweiOrApi33Plus()) {
        bluetoothAdapter.disable();
      }
      BeaconScanner.enableBluetooth(BeaconScanner.this);
      beaconManager.addRangeNotifier(rangeNotifier);
      beaconManager.startRangingBeacons(beaconRegion);
      // The repeat is scheduled only at the end, so the early return above on a missing permission
      // ends the cycle.
      mainHandler.postDelayed(this, 240000);
    }
  };

  /**
   * filterBeacons matches these against a beacon's first identifier when forceZaltarenUUIDs is
   * true.
   */
  public static final Identifier[] knownIdentifiers = new Identifier[] {
      Identifier.parse("f7826da6-4fa2-4e98-8024-bc5b71e0893e"),
      Identifier.parse("ebefd083-70a2-47c8-9837-e7b5634df524"),
      Identifier.parse("73697475-6d73-6974-756d-736974756d15"),
      Identifier.parse("65732e73-6974-756d-2e62-617474657279")
  };
  public static final String[] uuidStrings = new String[] {
      "ebefd083-70a2-47c8-9837-e7b5634df524",
      "65732e73-6974-756d-2e62-617474657279"
  };

  public final RangeNotifier rangeNotifier = new RangeNotifier() {
    @Override
    public void didRangeBeaconsInRegion(
        Collection<Beacon> beaconCollection,
        Region region) {
      // The copy is sorted in place, and this same list later goes to both listener and
      // broadcaster.
      final ArrayList<Beacon> filteredBeacons =
          new ArrayList<>(beaconCollection);

      // Sort by MAC address, falling back to the third identifier.
      Collections.sort(filteredBeacons, new Comparator<Beacon>() {
        @Override
        public int compare(Beacon b1, Beacon b2) {
          // The colons are stripped and the address is parsed as base 16: "00:00:00:00:01:00"
          // gives 256 and "00:00:00:00:00:FF" gives 255, so the first sorts after the second.
          String b1Mac = b1.getBluetoothAddress().replace(":", "");
          String b2Mac = b2.getBluetoothAddress().replace(":", "");
          try {
            return Long.parseLong(b1Mac, 16) > Long.parseLong(b2Mac, 16) ? 1 : -1;
          } catch (Exception e) {
            // Reached when either address fails Long.parseLong; the beacons are then ordered by
            // their third identifier read as an int.
            return b1.getId3().toInt() > b2.getId3().toInt() ? 1 : -1;
          }
        }
      });

      Analytics.log("Scanned BLEs: " + filteredBeacons.size(), "beacons");

      // Only counts while scanning is true, so nothing is counted before the first non-empty
      // batch.
      if (scanning) {
        // If currently ranging beacons.
        if (beaconCollection.isEmpty()) {
          // Empty beacon collection.
          emptyScanCount++;
          // With the 1500 ms scan and 1500 ms pause set in the constructor, the 31st empty batch
          // arrives after about 93 s; a reset follows only if isBleReady is also false then.
          if (emptyScanCount > 30 && !isBleReady(BeaconScanner.this)) {
            // Empty beacon collection for a long time but bt sensor not ready.
            // Update scanning status.
            scanning = false;
            // Posted so that the reset runs on the main looper, where its own postDelayed restart
            // also runs.
            mainHandler.post(resetTask);
          }
        } else {
          // Non empty beacon collection.
          emptyScanCount = 0;
        }
      }

      // If beacons detected, mark sensor as ready.
      if (!filteredBeacons.isEmpty()) {
        // This runs after the empty-batch check, so a batch with beacons turns scanning on again
        // after a reset has cleared it.
        scanning = true;
      }

      // Copy each beacon's data fields into its extra data fields.
      ArrayList<String> dataFields = new ArrayList<>(Arrays.asList(uuidStrings));
      for (final Beacon b : filteredBeacons) {
        // Each beacon is changed in place: its parsed data fields replace its extra data fields
        // before delivery.
        b.setExtraDataFields(b.getDataFields());
      }

      // Lastly, update the listener & broadcaster
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          final long timeStamp = System.currentTimeMillis();
          if (listener != null) {
            listener.onScanResult(new BleData(timeStamp, filteredBeacons));
          }
          if (broadcaster != null) {
            broadcaster.send(timeStamp, filteredBeacons);
          }
        }
      });
    }
  };

  /**
   * Keeps a beacon when its first identifier matches any requested or, with forceZaltarenUUIDs,
   * built-in UUID; duplicates in the inputs are collapsed by the set and each beacon is added at
   * most once.
   */
  public static ArrayList<Beacon> filterBeacons(
      Collection<Beacon> scannedBeacons,
      List<Identifier> givenIdentifiers,
      boolean forceZaltarenUUIDs) {

    ArrayList<Beacon> filteredBeacons = new ArrayList<>();

    // Add to an Identifier set
    HashSet<Identifier> identifierSet = new HashSet<>();
    // Add all known Identifiers
    if (forceZaltarenUUIDs) {
      identifierSet.addAll(Arrays.asList(knownIdentifiers));
    }
    // Add all client requested Identifiers
    identifierSet.addAll(givenIdentifiers);

    // The break stops at the first matching identifier, and results keep the order of
    // scannedBeacons; empty givenIdentifiers with forceZaltarenUUIDs false gives an empty list.
    for (Beacon b : scannedBeacons) {
      for (Identifier id : identifierSet) {
        if (b.getId1().equals(id)) {
          filteredBeacons.add(b);
          break;
        }
      }
    }

    return filteredBeacons;
  }

  public BeaconScanner(Context context, BleScansBroadcaster broadcaster,
                       ErrorCallback errorCallback) {
    this.context = context;
    this.broadcaster = broadcaster;
    beaconManager = BeaconManager.getInstanceForApplication(this.context);
    BluetoothManager bluetoothManager =
        (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
    bluetoothAdapter = bluetoothManager.getAdapter();

    // With no adapter, the error is reported and the parser and scan periods are never set, so the
    // manager keeps its previous configuration.
    if (bluetoothAdapter == null) {
      bluetoothSupported = false;
      errorCallback.onError("Bluetooth is not supported on this hardware platform");
      return;
    } else {
      bluetoothSupported = true;
    }

    // BeaconManager is one instance per application, so each new BeaconScanner adds another copy
    // of this layout to the shared parser list.
    beaconManager.getBeaconParsers().add(
        new BeaconParser().setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24,d:25-25"));
    // 1500 ms of scanning and then 1500 ms idle, so foreground ranging batches arrive about every
    // 3 s.
    beaconManager.setForegroundScanPeriod(1500);
    beaconManager.setForegroundBetweenScanPeriod(1500);
  }

  public interface ErrorCallback {
    void onError(String msg);
  }

  public interface ScanCallback {
    void onScanResult(BleData bleData);
  }

  // Bluetooth is on, the permission is granted and a headset or A2DP device is connected.
  public static boolean isBleReady(BeaconScanner beaconScanner) {
    // Below API 31 (S) it checks the legacy BLUETOOTH permission instead; with no connected
    // headset or A2DP device it returns false even when Bluetooth is on.
    return beaconScanner.bluetoothAdapter.isEnabled()
        && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
        ? ContextCompat.checkSelfPermission(beaconScanner.context,
        Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
        : ContextCompat.checkSelfPermission(beaconScanner.context,
            Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED)
        && (beaconScanner.bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED
        || beaconScanner.bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothProfile.STATE_CONNECTED);
  }

  /**
   * Stores the flag and returns it, so the result always equals value.
   */
  public static boolean setScanning(BeaconScanner beaconScanner, boolean value) {
    beaconScanner.scanning = value;
    return beaconScanner.scanning;
  }

  /**
   * Only ever turns the adapter on, and does nothing when the SdkUtils check is true.
   */
  public static void enableBluetooth(BeaconScanner beaconScanner) {
    if (!beaconScanner.bluetoothAdapter.isEnabled() &&
        !es.zaltaren.sdk.internal.SdkUtils.isHuaweiOrApi33Plus()) {
      beaconScanner.bluetoothAdapter.enable();
    }
  }
}
