/*
 * Runs a repeating building-detection cycle over a BleWifiScanCollector. start() creates a Handler
 * on the calling thread and calls subscribe(), which installs a status listener, empties the
 * collector's BLE and Wi-Fi buffers and scan count, and registers the collector's scan callback
 * for both radios. Each reported building id is stored and schedules resubscribe after
 * timeoutMillis, which repeats the cycle. stop() cancels pending callbacks, stops the collector
 * and clears the id and started flag.
 */
package es.zaltaren.sdk.internal;

import android.os.Handler;

public final class BuildingDetector {
    public static final String TAG = "cb";
    public static final Companion Companion = new Companion();

    public final BleWifiScanCollector detector;
    public final long timeoutMillis;
    public Handler handler;
    public boolean started;
    public String buildingId;

    public BuildingDetector(BleWifiScanCollector detector) {
        this.detector = detector;
        timeoutMillis = 10000L;
    }

    public void start() {
        started = true;
        buildingId = null;
        // new Handler() binds to the calling thread's Looper, so start() must run on a thread that
        // has one, and the delayed resubscribe calls run on that thread.
        handler = new Handler();
        subscribe();
    }

    // Restarts the detection once the timeout has elapsed.
    public static final void resubscribe(BuildingDetector buildingDetector) {
        buildingDetector.subscribe();
    }

    public final void subscribe() {
        detector.statusListener = new BleWifiScanCollector.StatusListener() {
            @Override
            public void onStatus(String buildingId) {
                BuildingDetector.this.buildingId = buildingId;
                scheduleTimeout();
            }
        };
        // The buffers and count are reset before the listeners are added again, so each cycle
        // starts from empty scan data.
        detector.bleScans.clear();
        detector.wifiScans.clear();
        detector.scanCount = 0;
        detector.scanner.addBleListener(detector.scanCallback, LocationSdkListenerApi.Filter2.NoFilter.INSTANCE);
        detector.scanner.addWifiListener(detector.scanCallback, LocationSdkListenerApi.Request2.NoOpRequest.INSTANCE);
    }

    public final void scheduleTimeout() {
        if (handler != null) {
            handler.postDelayed(() -> resubscribe(this), timeoutMillis);
        }
    }

    public void stop() {
        if (handler != null) {
            // Passing null removes every pending resubscribe, so no cycle restarts after stop().
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        detector.stop();
        buildingId = null;
        started = false;
    }

    public static final class Companion {
    }
}
