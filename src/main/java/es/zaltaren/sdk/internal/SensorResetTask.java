/*
 * Restarts beacon ranging for a BeaconScanner: it detaches rangeNotifier, stops ranging and
 * power-cycles Bluetooth, then reattaches the notifier and starts ranging 2000 ms later on the
 * scanner's mainHandler. It does nothing when the connect permission is missing, or when both the
 * target SDK and the device are on API 34 or higher.
 */
package es.zaltaren.sdk.internal;

import androidx.core.content.ContextCompat;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

public class SensorResetTask implements Runnable {
  public final BeaconScanner beaconScanner;
  public SensorResetTask(BeaconScanner beaconScanner) {
    this.beaconScanner = beaconScanner;
  }
  @Override
  public void run() {
    boolean missingPermissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
        ContextCompat.checkSelfPermission(
            DaoProvider.context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED;

    // Both the target SDK and the device are on API 34 or higher
    boolean missingForegroundServiceTypeDeclaration = false;
    int targetSdkVersion = beaconScanner.context.getApplicationInfo().targetSdkVersion;
    // UPSIDE_DOWN_CAKE is API 34; for example, an app with targetSdkVersion 34 running on an API
    // 33 device still resets.
    if (targetSdkVersion >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE &&
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
      missingForegroundServiceTypeDeclaration = true;
    }

    if (missingPermissions || missingForegroundServiceTypeDeclaration) {
      // If the bluetooth scan is not possible, don't allow to reset the sensors.
      return;
    }

    Analytics.log("Resetting BLE sensors", "time_measurement");
    // The notifier is removed and ranging stopped before Bluetooth is cycled; startRanging
    // restores both.
    beaconScanner.beaconManager.removeRangeNotifier(beaconScanner.rangeNotifier);
    beaconScanner.beaconManager.stopRangingBeacons(BeaconScanner.beaconRegion);
    if (beaconScanner.bluetoothAdapter.isEnabled() && !es.zaltaren.sdk.internal.SdkUtils.isHuaweiOrApi33Plus()) {
      beaconScanner.bluetoothAdapter.disable();
    }
    BeaconScanner.enableBluetooth(beaconScanner);
    // Ranging resumes 2000 ms after Bluetooth is re-enabled, on the main looper.
    beaconScanner.mainHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        startRanging();
      }
    }, 2000);
  }
  private void startRanging() {
    beaconScanner.beaconManager.addRangeNotifier(beaconScanner.rangeNotifier);
    beaconScanner.beaconManager.startRangingBeacons(BeaconScanner.beaconRegion);
  }
}
