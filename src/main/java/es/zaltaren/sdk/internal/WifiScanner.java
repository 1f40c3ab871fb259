package es.zaltaren.sdk.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.SystemClock;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.calibration.CalibrationListener;
import es.zaltaren.sdk.calibration.CalibrationManager;
import es.zaltaren.sdk.internal.debug.sensor.WifiScansBroadcaster;
import es.zaltaren.sdk.location.LocationStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts wifi scans and receives their results.
 *
 * The strongest recent result of each BSSID is kept; the filtered results,
 * sorted by signal level, are forwarded to the scan listener and the broadcaster.
 */
public final class WifiScanner extends BroadcastReceiver {
  public static final String TAG = "ld";

  public final Context context;
  public final DefaultPolicy settings;
  public final WifiScansBroadcaster broadcaster;
  public WifiManager wifiManager;
  public ScanListener scanListener;
  public long lastScanStart;
  public long scanDuration;
  public WifiManager.WifiLock wifiLock;
  public Handler handler;
  public boolean active = false;
  public int scanIntervalMs = 2000;
  public Map<String, ScanResult> resultsByBssid = new HashMap();

  // Throttle management

  public WifiThrottle throttler;
  public WifiStateListener sensorConfig;

  /*
   * Invoked by the throttle detection after repeated failed scan requests.
   */
  public final WifiThrottle.WifiThrottledCallback throttleCallback = () -> onScanThrottled();

  public WifiScanner(
    Context context, DefaultPolicy settings,
    WifiScansBroadcaster broadcaster, WifiStateListener sensorConfig
  ) {
    this.context = context;
    this.settings = settings;
    this.broadcaster = broadcaster;
    this.sensorConfig = sensorConfig;
    wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_SCAN_ONLY, "WifiLock");
    this.throttler = new WifiThrottle(throttleCallback);
  }

  /**
   * Tries to start a wifi scan.
   */
  public void startWifiScan() {
    // Only while active does each scan attempt first check always available scanning and wifi
    // state.
    if (active) {
      onEnable();
    }
    // Keeps the start of the first pending request; later requests before results arrive do not
    // move it.
    if (lastScanStart == 0) {
      lastScanStart = System.currentTimeMillis();
    }
    boolean startScanOK = wifiManager.startScan();
    WifiThrottle throttler = this.throttler;
    // Throttle detection runs until the setting is DEACTIVATED or throttling is reported; in both
    // cases it stays off afterwards. When the setting is ACTIVATED the callback fires at once
    // without counting failures.
    if (throttler.enabled) {
      ThrottlingSetting.Companion throttling = ThrottlingSetting.Companion;
      if (throttling.get(context) != ThrottlingSetting.State.ACTIVATED) {
        if (throttling.get(context) == ThrottlingSetting.State.DEACTIVATED) {
          throttler.enabled = false;
          return;
        }
        if (startScanOK) {
          throttler.throttleCount = 0;
          return;
        }
        // More than two consecutive failed scan requests count as throttling
        if (++throttler.throttleCount <= 2) {
          return;
        }
      }
      throttler.enabled = false;
      throttler.throttleCount = 0;
      throttler.callback.onThrottled();
    }
  }

  /*
   * When the policy handles always available scanning: reports disabled
   * always available scanning to a running calibration and turns the wifi
   * on when it is off.
   */
  private void onEnable() {
    // Stops a running calibration if always available scanning is off outside airplane mode and
    // the request activity is not showing, then turns wifi on if that scanning is unavailable.
    if (DefaultPolicy.handleScanAlwaysAvailable) {
      boolean isAirplaneOffMode = !SdkUtils.isAirplaneModeOn(context);
      boolean scalarsScanningAlwaysAvailable = wifiManager.isScanAlwaysAvailable();
      if (!scalarsScanningAlwaysAvailable && isAirplaneOffMode && !RequestWifiScanAlwaysAvailableActivity.isActive) {
        CalibrationManagerImpl calibrationManager = (CalibrationManagerImpl) ZaltarenSdk.calibrationManager();
        boolean calibrating;
        synchronized (calibrationManager) {
          CalibrationSession session = calibrationManager.session;
          calibrating = session != null && session.started;
        }
        if (calibrating) {
          CalibrationSession session = ((CalibrationManagerImpl) ZaltarenSdk.calibrationManager()).session;
          if (session != null) {
            session.started = false;
            CalibrationListener listener = session.listener;
            if (listener != null) {
              listener.onError(CalibrationManager.Code.WIFI_SCANNING_DEACTIVATED);
            }
          }
        }
      }
      if (!scalarsScanningAlwaysAvailable && !wifiManager.isWifiEnabled()) {
        wifiManager.setWifiEnabled(true);
      }
    }
  }

  @Override
  public synchronized void onReceive(Context context, Intent intent) {
    // Broadcasts that arrive with no pending scan request are ignored.
    if (lastScanStart == 0) {
      return;
    }
    long now = System.currentTimeMillis();
    // Negative durations from wall clock changes are clamped to 0.
    scanDuration = now - lastScanStart;
    if (scanDuration < 0) {
      scanDuration = 0;
    }
    boolean resultsUpdated = intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, true);
    // A broadcast without updated results clears the pending scan but keeps the stored results.
    if (!resultsUpdated) {
      lastScanStart = 0;
      return;
    }

    // ScanResult.timestamp is in microseconds since boot, so it is compared against
    // elapsedRealtime after dividing by 1000.
    long bootTime = SystemClock.elapsedRealtime();

    List<ScanResult> scanResults = wifiManager.getScanResults();

    List<ScanResult> adjustedResults = new ArrayList<>();
    List<String> discardedKeys = new ArrayList<>();
    // Discarding outdated results.
    for (Map.Entry<String, ScanResult> scanResult : resultsByBssid.entrySet()) {
      if (isStale(bootTime, scanResult.getValue())) {
        discardedKeys.add(scanResult.getKey());
      }
    }
    for (String key : discardedKeys) {
      resultsByBssid.remove(key);
    }
    // For each BSSID only the strongest reading survives; a weaker newer reading does not replace
    // a stronger stored one.
    for (ScanResult gem : scanResults) {
      ScanResult oldValue = resultsByBssid.get(gem.BSSID);
      if (oldValue != null) {
        if (gem.level > oldValue.level) {
          resultsByBssid.put(gem.BSSID, gem);
        }
      } else {
        resultsByBssid.put(gem.BSSID, gem);
      }
    }
    // Only recent results with a level between -100 and -30 (both excluded) are kept.
    for (ScanResult scanResult : resultsByBssid.values()) {
      // For example, -30 and -100 are both dropped, while -31 and -99 are kept.
      if (!isStale(bootTime, scanResult) && scanResult.level < -30 && scanResult.level > -100) {
        adjustedResults.add(scanResult);
      }
    }
    sortBySignal(adjustedResults);

    if (scanListener != null) {
      scanListener.onScanResults(new WifiScanResults(System.currentTimeMillis(), adjustedResults));
    }
    if (broadcaster != null) {
      broadcaster.send(now, adjustedResults);
    }
    lastScanStart = 0;
  }


  /**
   * Reversed operands give a descending order, so the strongest signal comes first.
   */
  public static int compareBySignal(ScanResult one, ScanResult other) {
    return Integer.compare(other.level, one.level);
  }

  public final void sortBySignal(List<ScanResult> adjustedResults) {
    Collections.sort(adjustedResults, WifiScanner::compareBySignal);
  }

  /*
   * A result is stale when it is older than the longer of the scan interval
   * and the duration of the last scan.
   */
  public final boolean isStale(long bootTime, ScanResult scanResult) {
    // Example: with a 2000 ms interval and a 3500 ms scan, results older than 3500 ms are stale.
    return (bootTime - (scanResult.timestamp / 1000L)) > Math.max(scanIntervalMs, scanDuration);
  }


  /*
   * Called when scans are throttled: results are kept for 31 seconds,
   * a running calibration is stopped with an error and, while positioning,
   * the WIFI_SCAN_THROTTLED status is notified.
   */
  private void onScanThrottled() {
    // The 31 s window keeps results from being discarded as stale between throttled scans.
    scanIntervalMs = 31000;
    // The calibration error and the positioning status are sent only when a sensor config is set.
    if (sensorConfig != null) {
      onThrottled();
      LocationManagerImpl source = (LocationManagerImpl) ZaltarenSdk.locationManager();
      if (source.isPositioningActive()) {
        ((LocationManagerImpl) ZaltarenSdk.locationManager()).onStatusChanged(LocationStatus.WIFI_SCAN_THROTTLED);
      }
    }
  }

  /*
   * Error reporting happens in calibration mode.
   */
  private void onThrottled() {
    // The running flag is read under the manager's lock, but the session is fetched again and
    // stopped outside it.
    CalibrationManagerImpl calibrationManager = (CalibrationManagerImpl) ZaltarenSdk.calibrationManager();
    boolean calibrating;
    synchronized (calibrationManager) {
      CalibrationSession session = calibrationManager.session;
      calibrating = session != null && session.started;
    }
    if (calibrating) {
      CalibrationSession session = ((CalibrationManagerImpl) ZaltarenSdk.calibrationManager()).session;
      if (session != null) {
        session.started = false;
        CalibrationListener listener = session.listener;
        if (listener != null) {
          listener.onError(CalibrationManager.Code.WIFI_THROTTLED);
        }
      }
    }
  }

  public interface ScanListener {
    void onScanResults(WifiScanResults arg);
  }

}
